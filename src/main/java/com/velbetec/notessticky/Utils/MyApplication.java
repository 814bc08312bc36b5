package com.velbetec.notessticky.Utils;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest. Keeps the application context for TinyDB.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
