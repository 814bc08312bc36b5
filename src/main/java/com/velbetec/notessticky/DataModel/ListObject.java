package com.velbetec.notessticky.DataModel;

import java.util.Comparator;

/**
 * One note in My Notes or Recent. Gson stores it in TinyDB field by field, so the static
 * comparator is left out.
 */
public class ListObject {
    private String fileName;
    private String filePath;
    private String fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Sorts by file name, ignoring case.
     */
    public static Comparator<ListObject> FileNameComparator = new Comparator<ListObject>() {
        @Override
        public int compare(ListObject first, ListObject second) {
            return first.getFileName().compareToIgnoreCase(second.getFileName());
        }
    };
}
