/*
 * Checks the storage tab, which lists the external storage root as folders and text files. A
 * folder opens in the same list and a file opens in the reader. Back climbs one level before
 * letting the main screen close. A search filters the current listing without regard to case.
 */
package com.velbetec.notessticky;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageBrowserTest extends AppTest {

    @Test
    public void listsFoldersAndTextFilesOfTheStorageRoot() throws Exception {
        // app.js is listed as a text file while photo.png is not, so more than .txt counts.
        writeFile(Environment.getExternalStorageDirectory(), "app.js", "let a;");
        writeFile(Environment.getExternalStorageDirectory(), "photo.png", "png");
        Activity main = startApp();

        showTab(main, R.id.navigation_storage);

        RecyclerView list = main.findViewById(R.id.recycleView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("app.js", text(row(list, 0), R.id.user_name));
        // The second row is the folder holding notesDir, named Simple Notes.
        assertEquals("Simple Notes", text(row(list, 1), R.id.user_name));
    }

    @Test
    public void aFolderOpensInPlaceAFileInTheReaderAndBackClimbsThenLeaves() throws Exception {
        writeFile(notesDir, "inside.txt", "found");
        Activity main = startApp();
        showTab(main, R.id.navigation_storage);
        RecyclerView list = main.findViewById(R.id.recycleView);

        // Row 0 is the notes folder; clicking it replaces the listing with that folder's contents.
        row(list, 0).performClick();
        assertEquals("inside.txt", text(row(list, 0), R.id.user_name));
        row(list, 0).performClick();
        Activity reader = launchNext(main);
        assertEquals("inside.txt", reader.getTitle().toString());

        // The first back climbs to the root instead of closing; only the second back finishes the
        // main screen.
        main.onBackPressed();
        assertEquals("Simple Notes", text(row(list, 0), R.id.user_name));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchFiltersTheListing() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Documents").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        Activity main = startApp();
        showTab(main, R.id.navigation_storage);
        RecyclerView list = main.findViewById(R.id.recycleView);

        search(main, "DOC", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Documents", text(row(list, 0), R.id.user_name));
        search(main, "", false);
        // An empty query restores all three folders: Documents, Download and Simple Notes.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
