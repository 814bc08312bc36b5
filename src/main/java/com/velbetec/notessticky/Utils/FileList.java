package com.velbetec.notessticky.Utils;

import android.os.Environment;

import com.velbetec.notessticky.DataModel.FileBrowserObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists one folder for the storage browser: its folders and its files that end with an entry of
 * Constants.EXTENSION_LIST, sorted by name. "root" stands for the external storage directory.
 */
public class FileList {
    private File directory;

    public FileList(String dir) {
        if ("root".equals(dir)) {
            directory = Environment.getExternalStorageDirectory();
        } else {
            directory = new File(dir);
        }
    }

    /**
     * Empty when the folder can't be read.
     */
    public ArrayList<FileBrowserObject> getFileList() {
        ArrayList<FileBrowserObject> fileList = new ArrayList<>();
        File[] files = directory.listFiles();
        if (files == null) {
            return fileList;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                fileList.add(new FileBrowserObject(name, file.getAbsolutePath(), ""));
            } else if (AppUtils.filenameEndsWith(name)) {
                fileList.add(new FileBrowserObject(name, file.getAbsolutePath(), name.substring(name.lastIndexOf('.'))));
            }
        }
        Collections.sort(fileList, new Comparator<FileBrowserObject>() {
            @Override
            public int compare(FileBrowserObject first, FileBrowserObject second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });
        return fileList;
    }
}
