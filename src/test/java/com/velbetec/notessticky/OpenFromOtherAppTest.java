package com.velbetec.notessticky;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OpenFromOtherAppTest extends AppTest {

    /**
     * Opens the URI in the activity that the manifest's VIEW filter picks.
     */
    @SuppressWarnings("unchecked")
    private Activity view(Uri uri) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<Activity> reader = (Class<Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(reader, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void fileUriIsListedInRecent() throws Exception {
        File file = writeFile(new File(notesDir.getParentFile(), "Download"), "readme.txt", "hello");

        Activity reader = view(Uri.fromFile(file));
        assertEquals("readme.txt", reader.getTitle().toString());
        reader.finish();

        Activity main = startApp();
        showTab(main, R.id.navigation_recent);
        RecyclerView recent = main.findViewById(R.id.recycler_fav_notes);
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals("readme.txt", text(row(recent, 0), R.id.user_name));
    }
}
