/*
 * Checks what the main screen shows on start. My Notes lists only the .txt files of the notes
 * folder, ordered by name. Each row shows the name without its extension and the last-modified
 * time formatted by AppUtils.sdf. An empty folder shows the empty-state text and image. A denied
 * storage permission is requested, and the list reloads once it is granted.
 */
package com.velbetec.notessticky;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbetec.notessticky.Utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void startsOnMyNotesWithTheNotesSortedByNameAndDated() throws Exception {
        // ideas comes before Shopping, so the sort ignores case; in plain character order S would
        // come before i. photo.png is left out.
        writeFile(notesDir, "Shopping.txt", "milk");
        File first = writeFile(notesDir, "ideas.txt", "fly");
        writeFile(notesDir, "photo.png", "not a note");

        Activity activity = startApp();

        assertEquals("My Notes", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_my_notes);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("ideas", text(row(list, 0), R.id.user_name));
        // The second line of a My Notes row holds the modification time, not the note's text.
        assertEquals(AppUtils.sdf.format(first.lastModified()), text(row(list, 0), R.id.content));
        assertEquals("Shopping", text(row(list, 1), R.id.user_name));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void showsTheEmptyStateWithoutNotes() throws Exception {
        Activity activity = startApp();

        RecyclerView list = activity.findViewById(R.id.recycler_my_notes);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty_list).getVisibility());
    }

    @Test
    public void asksForStorageAndReloadsMyNotesOnceGranted() throws Exception {
        // Denied beforehand, so starting the app must ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = startApp();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Written after start, so it can only show up through the reload that follows the grant.
        writeFile(notesDir, "visible now.txt", "");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        RecyclerView list = activity.findViewById(R.id.recycler_my_notes);
        assertEquals("visible now", text(row(list, 0), R.id.user_name));
    }
}
