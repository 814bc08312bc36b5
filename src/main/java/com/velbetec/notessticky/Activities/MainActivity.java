/*
 * Runs the launcher screen. It applies the stored theme before any view is inflated, then lets the
 * bottom navigation swap one fragment at a time into main_container. It also asks for storage
 * write permission, and when that is granted while My Notes is shown it reloads the notes. Each
 * onResume either recreates the activity for a changed theme, or refreshes the night background
 * and the recent list and switches to My Notes after a save. The static recentNotesList is shared
 * with other screens: getListTinyDb loads it from TinyDB, and pushToRecentList and
 * removeItemFromRecenList change it and write it back.
 */
package com.velbetec.notessticky.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velbetec.notessticky.Adapter.MyRecyclerAdapter;
import com.velbetec.notessticky.DB.TinyDB;
import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.DefaultsSettings;
import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.Fragments.FileBrowserFragment;
import com.velbetec.notessticky.Fragments.MyNotesFragment;
import com.velbetec.notessticky.Fragments.RecentFragment;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.MyApplication;
import com.velbetec.notessticky.Utils.ThemeUtils;

import java.util.ArrayList;

/**
 * The launcher. Hosts My Notes, Recent and the storage browser behind the bottom navigation, and
 * keeps the recent list that the other screens push to.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The request code that onRequestPermissionsResult checks before it reloads the notes.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 1;
    /**
     * Set when a note was saved, so that My Notes is shown on return.
     */
    public static boolean isNewnote = false;
    /**
     * onResume refreshes this from the settings, and adapters such as CustomAdapter read it to
     * pick the night row layout.
     */
    public static boolean nightBool = DefaultsSettings.NIGHT_MODE;
    /**
     * Oldest entry first: pushToRecentList appends at the end and trims at index 0.
     */
    public static ArrayList<ListObject> recentNotesList = new ArrayList<>();

    private SharedPreferences sharedPreferences;
    /**
     * The theme this instance was created with; onResume compares the stored theme with it to
     * detect a change.
     */
    private int app_theme = DefaultsSettings.DEFAULT_THEME;
    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be read and set before super.onCreate and setContentView, or the
        // inflated views keep the default theme.
        sharedPreferences = getSharedPreferences(Constants.SETTINGS_PREF_KEY, MODE_PRIVATE);
        app_theme = sharedPreferences.getInt(Constants.THEME_KEY, DefaultsSettings.DEFAULT_THEME);
        ThemeUtils.onActivityCreateSetTheme(this, app_theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyRecyclerAdapter.app_theme = app_theme;

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Recent and storage get a new fragment on each tap, while any other item, My
                // Notes included, reuses the fragment from getInstance.
                if (item.getItemId() == R.id.navigation_recent) {
                    loadFragment(RecentFragment.newInstance());
                } else if (item.getItemId() == R.id.navigation_storage) {
                    loadFragment(FileBrowserFragment.newInstance());
                } else {
                    loadFragment(MyNotesFragment.getInstance());
                }
                return true;
            }
        });
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NewNoteActivity.class));
            }
        });
        // After a re-creation the fragment manager restores the tab that was shown.
        if (savedInstanceState == null) {
            loadFragment(MyNotesFragment.getInstance());
        }

        // The answer arrives in onRequestPermissionsResult, which loads the notes if My Notes is
        // showing by then.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        }
    }

    private void loadFragment(Fragment fragment) {
        // commit only schedules the transaction, so the new fragment is attached on a later pass
        // of the main loop, not by the time this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed while another screen was shown.
        if (sharedPreferences.getInt(Constants.THEME_KEY, DefaultsSettings.DEFAULT_THEME) != app_theme) {
            recreate();
            return;
        }
        nightBool = sharedPreferences.getBoolean(Constants.NIGHT_MODE_KEY, DefaultsSettings.NIGHT_MODE);
        findViewById(R.id.main_container).setBackgroundColor(getResources().getColor(
                nightBool ? R.color.night_background_color : R.color.whiteColor));
        // Reloaded on every resume so entries that other screens added or removed are shown.
        getListTinyDb();
        if (isNewnote) {
            // The flag is cleared first so the switch happens once per save; setSelectedItemId
            // fires the navigation listener, which loads My Notes.
            isNewnote = false;
            navigation.setSelectedItemId(R.id.navigation_my_notes);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // A denial or an empty result (both possible when the request is cancelled) loads nothing,
        // and neither does a grant while another tab is shown.
        if (requestCode == STORAGE_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && shown instanceof MyNotesFragment) {
            ((MyNotesFragment) shown).executeLoadingFileTask();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Back first climbs the storage browser's folder history; only at the storage root, where
        // goBack returns false, does it leave the activity.
        if (shown instanceof FileBrowserFragment && ((FileBrowserFragment) shown).goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the stored recent list into recentNotesList and returns that same list, so positions
     * in it index recentNotesList.
     */
    public static ArrayList<ListObject> getListTinyDb() {
        recentNotesList = TinyDB.getInstance().getListObject(Constants.RECENT_LIST_KEY);
        return recentNotesList;
    }

    /**
     * Adds a note unless its path is listed already, drops the oldest beyond recent_List_size, and
     * stores the list.
     */
    public static void pushToRecentList(ListObject listObject) {
        // Reloading first makes the duplicate check and the trim act on the stored list rather
        // than an older copy in memory.
        getListTinyDb();
        for (ListObject recentObj : recentNotesList) {
            // Matching is by path only, so an already listed note keeps its place and nothing is
            // stored: pushing a onto [a, b] leaves [a, b].
            if (recentObj.getFilePath().equals(listObject.getFilePath())) {
                return;
            }
        }
        recentNotesList.add(listObject);
        // One push adds one entry, so one removal keeps the list at the limit: with the limit at n
        // and n entries stored, the new entry goes last and index 0 is dropped.
        if (recentNotesList.size() > MyApplication.getContext().getResources().getInteger(R.integer.recent_List_size)) {
            recentNotesList.remove(0);
        }
        TinyDB.getInstance().putListObject(Constants.RECENT_LIST_KEY, recentNotesList);
    }

    public static void removeItemFromRecenList(ListObject listObject, int position) {
        // Nothing is reloaded here, so position must index the list as getListTinyDb last loaded
        // it.
        recentNotesList.remove(position);
        TinyDB.getInstance().putListObject(Constants.RECENT_LIST_KEY, recentNotesList);
    }
}
