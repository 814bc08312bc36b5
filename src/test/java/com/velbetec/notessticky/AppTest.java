package com.velbetec.notessticky;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetec.notessticky.Activities.MainActivity;
import com.velbetec.notessticky.DB.TinyDB;
import com.velbetec.notessticky.Fragments.MyNotesFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the tests: a fresh process state for each test (the app keeps its lists and
 * singletons in static fields), notes on the emulated external storage, and the app started from
 * its launcher entry.
 */
public abstract class AppTest {
    protected File notesDir;
    /**
     * The launcher started by startApp.
     */
    protected ActivityController<? extends Activity> app;

    @Before
    public void resetProcessState() throws Exception {
        setStatic(TinyDB.class, "instance", null);
        setStatic(MyNotesFragment.class, "instance", null);
        MyNotesFragment.isTaskExecuted = false;
        MyNotesFragment.parentListMyNotes = null;
        MainActivity.recentNotesList = new ArrayList<>();
        MainActivity.isNewnote = false;
        MainActivity.nightBool = false;
        // FileProvider keeps the roots of the first test's storage in a static cache.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The notes are loaded by an AsyncTask: run its background part at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        notesDir = new File(Environment.getExternalStorageDirectory(), "Simple Notes");
        notesDir.mkdirs();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected File writeFile(File dir, String name, String text) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    /**
     * Starts the activity that the manifest names as the launcher.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startApp() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(launch.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(launcher, launch).setup();
        app = controller;
        idle();
        return controller.get();
    }

    /**
     * Brings the launcher back to the front, as when the screen above it finishes.
     */
    protected void returnToApp() {
        app.pause().resume();
        idle();
    }

    /**
     * Starts the activity that the given one asked for last.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Taps the note at the position in My Notes and starts the reader that it asks for.
     */
    protected static <T extends Activity> T openNote(Activity main, int position) throws ClassNotFoundException {
        row((RecyclerView) main.findViewById(R.id.recycler_my_notes), position).findViewById(R.id.user_name).performClick();
        return launchNext(main);
    }

    /**
     * Types the query into the search box of the activity's options menu.
     */
    protected static void search(Activity activity, String query, boolean submit) {
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, submit);
        idle();
    }

    /**
     * The chooser carries an ACTION_SEND of the file through the app's FileProvider.
     */
    protected static void assertSharesThroughFileProvider(Intent chooser, String fileName) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.velbetec.notessticky.fileprovider", stream.getAuthority());
        assertEquals(fileName, stream.getLastPathSegment());
    }

    /**
     * Opens the URI in the activity that the manifest's VIEW filter picks.
     */
    @SuppressWarnings("unchecked")
    protected static Activity viewFromOtherApp(Uri uri) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<Activity> reader = (Class<Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(reader, intent).setup().get();
        idle();
        return activity;
    }

    protected static void showTab(Activity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T latestDialog() {
        idle();
        return (T) ShadowDialog.getLatestDialog();
    }

    /**
     * The first view of the given type under root, depth first, showing the text if one is given.
     */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root)
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
