package com.velbetec.notessticky.DataModel;

/**
 * One row of the storage browser: a folder, or a file whose name ends with an entry of
 * Constants.EXTENSION_LIST.
 */
public class FileBrowserObject {
    private String name;
    private String path;
    private String extension;

    /**
     * A folder has an empty extension.
     */
    public FileBrowserObject(String name, String path, String extension) {
        this.name = name;
        this.path = path;
        this.extension = extension;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getExtension() {
        return extension;
    }
}
