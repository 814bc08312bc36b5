/*
 * Checks how the reader treats documents handed over by another app through a view intent. A file
 * URI opens under its full file name and then shows on the Recent tab of a newly started main
 * screen. A content URI, served here by the shadowed content resolver, is shown with its text
 * field disabled. On that content URI, both the edit button and the share item answer with a toast
 * instead of acting.
 */
package com.velbetec.notessticky;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenFromOtherAppTest extends AppTest {

    @Test
    public void fileUriIsListedInRecent() throws Exception {
        // The file goes in a Download folder beside the notes folder, so it is not one of the
        // app's own notes.
        File file = writeFile(new File(notesDir.getParentFile(), "Download"), "readme.txt", "hello");

        Activity reader = viewFromOtherApp(Uri.fromFile(file));
        assertEquals("readme.txt", reader.getTitle().toString());
        reader.finish();

        // Recent is read from a fresh main screen after the reader has finished, so the entry must
        // already be recorded by then.
        Activity main = startApp();
        showTab(main, R.id.navigation_recent);
        RecyclerView recent = main.findViewById(R.id.recycler_fav_notes);
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals("readme.txt", text(row(recent, 0), R.id.user_name));
    }

    @Test
    public void contentUriIsShownReadOnlyAndCannotBeEditedOrShared() throws Exception {
        Uri uri = Uri.parse("content://other.app.files/doc/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream("from elsewhere".getBytes("UTF-8")));

        Activity reader = viewFromOtherApp(uri);
        EditText text = reader.findViewById(R.id.et_reader);
        // The reader adds a newline after the last line, so a single line of text reads back with
        // a trailing newline.
        assertEquals("from elsewhere\n", text.getText().toString());
        assertFalse(text.isEnabled());

        reader.findViewById(R.id.floatingActionButton2).performClick();
        assertEquals("This file can't be edited", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isEnabled());
        shadowOf(reader).clickMenuItem(R.id.action_share);
        assertEquals("This file can't be shared", ShadowToast.getTextOfLatestToast());
        // A refused share starts no chooser or other activity.
        assertNull(shadowOf(reader).getNextStartedActivity());
    }
}
