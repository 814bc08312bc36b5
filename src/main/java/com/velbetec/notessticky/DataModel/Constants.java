/*
 * Holds the shared key strings used for stored preferences and for intent extras passed to the
 * reader screen, plus the note file extension and a fixed list of extensions.
 */
package com.velbetec.notessticky.DataModel;

import java.util.ArrayList;
import java.util.Arrays;

public class Constants {
    public static String FAVOURITE_LIST_KEY = "favourite_list_key";

    /**
     * Preference key under which the recent-notes list is stored through TinyDB.
     */
    public static String RECENT_LIST_KEY = "recent_list_key";

    /**
     * FILE_PATH_KEY and FILE_NAME_KEY name the extras the fragments put on the intent that opens
     * TxtReaderActivity.
     */
    public static String FILE_PATH_KEY = "file_path_key";


    public static String FILE_NAME_KEY = "file_Name_key";

    public static final String FILE_EXT = ".txt";

    public static final String THEME_KEY = "theme_key";

    public static final String IS_NEW_NOTE = "is_new_note";

    public static final ArrayList<String> EXTENSION_LIST =
            new ArrayList<String>(Arrays.asList(".txt", ".html", ".css", ".php", ".js", ".java"));

    public static String SETTINGS_PREF_KEY = "settings_pref_key";
    public static String NIGHT_MODE_KEY = "night_mode_key";

    public static String SHOW_LINES_KEY = "show_line_key";
    public static String SHOW_LINE_NUM_KEY = "show_line_num_key";
    public static final String FONT_SIZE_KEY = "font_size_key";

}
