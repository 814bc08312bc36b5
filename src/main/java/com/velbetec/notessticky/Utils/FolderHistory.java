/*
 * Keeps a stack of folder paths; every getHistory call pushes the external storage root again, so
 * repeated calls add duplicate entries.
 */
package com.velbetec.notessticky.Utils;

import android.os.Environment;

import java.io.File;
import java.util.Stack;

public class FolderHistory {
    Stack<String> folderHistory;

    public FolderHistory() {
        folderHistory = new Stack<>();
    }

    public Stack<String> getHistory() {
        File root = Environment.getExternalStorageDirectory();
        folderHistory.add(root.toString());
        return folderHistory;
    }
}
