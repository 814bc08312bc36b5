/*
 * Drives the My Notes list through its row menu: renaming, deleting, searching and sharing, plus
 * the failures of a rename. Every test starts from the fresh state that AppTest sets up, writes
 * notes into notesDir and starts the launcher. chooseOption always acts on the first row, and the
 * tests use option 0 for delete, 1 for share and 2 for rename. Renames and deletes are also
 * checked against the stored Recent list, so notes are opened first where Recent matters.
 */
package com.velbetec.notessticky;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velbetec.notessticky.Activities.MainActivity;
import com.velbetec.notessticky.DataModel.ListObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNotesTest extends AppTest {

    /**
     * Opens the note in the first row, which puts it in Recent, and returns to My Notes.
     */
    private RecyclerView openFirstNoteAndReturn(Activity main) throws Exception {
        // The reader is finished right away; opening it is what puts the note in Recent.
        openNote(main, 0).finish();
        return main.findViewById(R.id.recycler_my_notes);
    }

    /**
     * Taps the menu of row 0, picks option which from the list, and returns the dialog that this
     * option opened.
     */
    private AlertDialog chooseOption(RecyclerView list, int which) {
        row(list, 0).findViewById(R.id.iv_menu).performClick();
        AlertDialog options = latestDialog();
        options.getListView().performItemClick(null, which, which);
        return latestDialog();
    }

    @Test
    public void renamedNoteIsFollowedByRecent() throws Exception {
        writeFile(notesDir, "draft.txt", "first words");
        Activity main = startApp();
        RecyclerView list = openFirstNoteAndReturn(main);

        AlertDialog rename = chooseOption(list, 2);
        // Only the bare name is typed; the test expects final.txt, so the extension is kept.
        find(rename.getWindow().getDecorView(), EditText.class, null).setText("final");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(new File(notesDir, "final.txt").exists());
        assertEquals("final", text(row(list, 0), R.id.user_name));
        showTab(main, R.id.navigation_recent);
        RecyclerView recent = main.findViewById(R.id.recycler_fav_notes);
        // Recent still has one entry and opening it shows the old text, so the entry now points at
        // the renamed file.
        assertEquals(1, recent.getAdapter().getItemCount());
        row(recent, 0).findViewById(R.id.user_name).performClick();
        Activity reader = launchNext(main);
        // The expected text ends with a newline that the written file lacks, as the reader shows
        // it.
        assertEquals("first words\n", ((EditText) reader.findViewById(R.id.et_reader)).getText().toString());
    }

    @Test
    public void deletedNoteLeavesRecentForGood() throws Exception {
        File note = writeFile(notesDir, "old.txt", "gone soon");
        Activity main = startApp();
        RecyclerView list = openFirstNoteAndReturn(main);
        // getListTinyDb reads the stored list, so this proves the open was saved, not just held in
        // memory.
        assertEquals(1, MainActivity.getListTinyDb().size());

        chooseOption(list, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(note.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // The loop also passes on an empty list; it requires only that no entry keeps the deleted
        // path.
        for (ListObject recent : MainActivity.getListTinyDb()) {
            assertFalse(recent.getFilePath().equals(note.getAbsolutePath()));
        }
    }

    @Test
    public void searchBoxFiltersByNameAndAnEmptyQueryShowsAll() throws Exception {
        writeFile(notesDir, "Groceries.txt", "");
        writeFile(notesDir, "grocery list.txt", "");
        writeFile(notesDir, "ideas.txt", "");
        Activity main = startApp();
        RecyclerView list = main.findViewById(R.id.recycler_my_notes);

        // Matching ignores case, so GROCER keeps both grocery notes and drops ideas; Groceries
        // sorts before grocery list because i comes before y after the shared grocer.
        search(main, "GROCER", false);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("grocery list", text(row(list, 1), R.id.user_name));

        // An empty query brings back all three notes.
        search(main, "", false);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void renameWithAnEmptyOrTakenNameToastsAndRenamesNothing() throws Exception {
        File note = writeFile(notesDir, "keep.txt", "");
        File other = writeFile(notesDir, "other.txt", "other words");
        Activity main = startApp();
        RecyclerView list = main.findViewById(R.id.recycler_my_notes);

        AlertDialog rename = chooseOption(list, 2);
        // An empty name must only raise a toast.
        find(rename.getWindow().getDecorView(), EditText.class, null).setText("");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());

        rename = chooseOption(list, 2);
        // A name already used by other.txt must fail without overwriting it; the assertions below
        // check both files and the count of 2.
        find(rename.getWindow().getDecorView(), EditText.class, null).setText("other");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The note could not be renamed", ShadowToast.getTextOfLatestToast());

        assertTrue(note.exists());
        assertEquals(2, notesDir.list().length);
        assertEquals("other words", new String(Files.readAllBytes(other.toPath()), "UTF-8"));
        assertEquals("keep", text(row(list, 0), R.id.user_name));
    }

    @Test
    public void shareOptionStartsAChooserWithTheFileProviderUri() throws Exception {
        writeFile(notesDir, "recipe.txt", "");
        Activity main = startApp();

        // Option 1 is share; it starts a chooser instead of opening a dialog.
        chooseOption((RecyclerView) main.findViewById(R.id.recycler_my_notes), 1);

        assertSharesThroughFileProvider(shadowOf(main).getNextStartedActivity(), "recipe.txt");
    }
}
