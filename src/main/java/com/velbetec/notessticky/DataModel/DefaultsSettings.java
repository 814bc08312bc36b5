/*
 * Holds default setting and theme values as static constants; MyNotesFragment uses LINEAR_COLOUMN,
 * which is 1, as its grid span, so notes show in a single column.
 */
package com.velbetec.notessticky.DataModel;

import android.app.Application;

public class DefaultsSettings extends Application {

    public static final boolean NIGHT_MODE = false;


    public static int DEFAULT_THEME = 1;
    public static int RED_THEME = 2;
    public static int DARK_BLUE_GREY = 3;

    // layout preferences
    public static final int LINEAR_COLOUMN = 1;

    public static final boolean SHOW_LINE_NUMBERS = true;

    public static final boolean SHOW_LINES = false;

}
