package com.velbetec.notessticky.Utils;

import android.app.Activity;

import com.velbetec.notessticky.R;

/**
 * Applies the stored theme id. Ids 1 to 6 follow R.array.theme_list; any other id gives the
 * default theme.
 */
public class ThemeUtils {

    /**
     * Must run before the layout is inflated.
     */
    public static void onActivityCreateSetTheme(Activity activity, int app_theme) {
        switch (app_theme) {
            case 2:
                activity.setTheme(R.style.AppTheme_Red);
                break;
            case 3:
                activity.setTheme(R.style.AppTheme_BlueGrey);
                break;
            case 4:
                activity.setTheme(R.style.AppTheme_Blue);
                break;
            case 5:
                activity.setTheme(R.style.AppTheme_Indigo);
                break;
            case 6:
                activity.setTheme(R.style.AppTheme_Orange);
                break;
            default:
                activity.setTheme(R.style.AppTheme);
        }
    }
}
