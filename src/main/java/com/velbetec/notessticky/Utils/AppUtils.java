/*
 * Helpers for finding note files on external storage and for showing feedback. getList walks a
 * directory tree recursively and adds every matching file to this instance's parentList, while
 * getMyNotesList reads one fixed folder without recursion and returns a new list on each call.
 * Both build ListObjects the same way, but their size slot differs: getList stores a formatted
 * size from getFileSize, and getMyNotesList stores a formatted last-modified time. The toast and
 * the date format are static and shared by all callers.
 */
package com.velbetec.notessticky.Utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.ListObject;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Common Utility Functions
 */
public class AppUtils {
    /**
     * Shared by every recursive call of getList, so results accumulate across calls on the same
     * instance.
     */
    public ArrayList<ListObject> parentList = new ArrayList<ListObject>();
    public static Toast toast;
    /**
     * Formats last-modified times with month, day, year and a 12-hour clock with an AM/PM marker.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

    public static String getFileSize(File file) {
        DecimalFormat df = new DecimalFormat("#.0");
        String size = "";
        // Above 1,048,576 bytes the size is shown in Mb, otherwise in Kb, with one decimal. For
        // example, 1,572,864 bytes gives 1.5 Mb, and 512 bytes gives .5 Kb because the leading #
        // drops a zero integer part. Exactly 1,048,576 bytes still falls to Kb, as 1024.0 Kb.
        if (file.length() > (1024 * 1024)) {
            size = df.format(file.length() / (double) (1024 * 1024)) + " Mb";
        } else {
            size = df.format(file.length() / (double) 1024) + " Kb";

        }
        return size;
    }

    public ArrayList<ListObject> getList(File directory) {
        File listFile[] = directory.listFiles();
        // A missing, unreadable or empty directory adds nothing and returns whatever has been
        // collected so far.
        if (listFile == null || listFile.length <= 0) {
            return parentList;
        }
        for (int i = 0; i < listFile.length; i++) {
            if (listFile[i].isDirectory()) {
                // Folders whose names end in these words are skipped. All other folders are
                // searched recursively, and the return value is ignored because results land in
                // parentList.
                if (listFile[i].getName().endsWith("Samsung") ||
                        listFile[i].getName().endsWith("Android") ||
                        listFile[i].getName().endsWith("Huawei")) {
                    Log.d("FOUND ", "TRUE");
                } else {
                    Log.d("NOT FOUUND ", "FALSE");
                    getList(listFile[i]);
                }
            } else {

                if (listFile[i].getName().endsWith(Constants.FILE_EXT)) {
                    ListObject listObject = new ListObject();
                    String fName = "file";
                    try {
                        // Cuts the last four characters from the name; if substring throws, fName
                        // stays "file".
                        fName = listFile[i].getName().substring(0, listFile[i].getName().length() - 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listObject.setFileName(fName);
                    listObject.setFilePath(listFile[i].getAbsolutePath());
                    listObject.setFileSize(getFileSize(listFile[i]));
                    parentList.add(listObject);
                }
            }
        }
        return parentList;
    }


    /**
     * True when the name ends with any entry of EXTENSION_LIST; an empty list always gives false.
     */
    static boolean filenameEndsWith(String filename) {
        for (String extension : Constants.EXTENSION_LIST)
            if (filename.endsWith(extension))
                return true;
        return false;
    }

    public static List<ListObject> getMyNotesList() {
        // Looks only at the direct children of this one folder; subfolders are never entered.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Simple Notes";
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        File file[] = f.listFiles();
        List<ListObject> myNotesList = new ArrayList<>();
        if (file == null || file.length <= 0) {
            return myNotesList;
        }
        Log.d("Files", "Size: " + file.length);
        for (int i = 0; i < file.length; i++) {
            Log.d("Files", "FileName:" + file[i].getName());
            if (file[i].getName().endsWith(Constants.FILE_EXT)) {
                ListObject listObject = new ListObject();
                String fName = "file";
                try {
                    fName = file[i].getName().substring(0, file[i].getName().length() - 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listObject.setFileName(fName);
                listObject.setFilePath(file[i].getAbsolutePath());
                // The size slot receives the file's last-modified time formatted by sdf, not its
                // size.
                listObject.setFileSize(sdf.format(file[i].lastModified()));
                myNotesList.add(listObject);
            }
        }
        return myNotesList;
    }

    public static void showToast(Context context, String message) {
        // Cancelling the previous toast keeps only the latest message on screen instead of
        // queueing them.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }
}
