/*
 * Covers the new-note screen, reached through the main button of the launcher. writeNewNote starts
 * the app, opens the screen and sets its whole text in one change. The tests check the back
 * prompt, then the save dialog: a blank name, a name already taken and a name that can't be
 * written. After a save they check the file on storage, My Notes and the stored recent list.
 */
package com.velbetec.notessticky;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velbetec.notessticky.Activities.MainActivity;
import com.velbetec.notessticky.Fragments.MyNotesFragment;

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
public class NewNoteTest extends AppTest {
    /**
     * Kept so a test can bring the launcher back after the new-note screen finishes.
     */
    private Activity main;

    /**
     * Opens the new-note screen with the main button and puts the text in it in one go.
     */
    private Activity writeNewNote(String text) throws Exception {
        main = startApp();
        main.findViewById(R.id.fab).performClick();
        Activity newNote = launchNext(main);
        ((EditText) newNote.findViewById(R.id.et_reader)).setText(text);
        return newNote;
    }

    @Test
    public void backAfterOnePasteAsksToSaveOrDelete() throws Exception {
        Activity newNote = writeNewNote("a whole pasted text");

        // With unsaved text, back must show the prompt and leave the screen open.
        newNote.onBackPressed();

        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(newNote.isFinishing());
        assertEquals("Save", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Delete", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void saveNeedsANameThenWritesTheNoteAndListsIt() throws Exception {
        Activity newNote = writeNewNote("buy milk");

        shadowOf(newNote).clickMenuItem(R.id.action_save_note);
        AlertDialog save = latestDialog();
        EditText name = find(save.getWindow().getDecorView(), EditText.class, null);
        // Whitespace only counts as no name: the field shows an error and no file is written.
        name.setText("   ");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("A name is required", name.getError().toString());
        assertEquals(0, notesDir.list().length);

        name.setText("todo");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name gets .txt appended, and the file holds exactly the typed text, with no added
        // newline.
        assertEquals("buy milk", new String(Files.readAllBytes(new File(notesDir, "todo.txt").toPath()), "UTF-8"));
        assertTrue(newNote.isFinishing());

        // Switching to Recent first makes the later switch visible: on resume the launcher sees
        // the saved flag and selects My Notes again.
        showTab(main, R.id.navigation_recent);
        returnToApp();
        RecyclerView list = main.findViewById(R.id.recycler_my_notes);
        assertEquals("todo", text(row(list, 0), R.id.user_name));
        // State is fresh for each test, so the new note is the only and first entry in the stored
        // recent list.
        assertEquals("todo", MainActivity.getListTinyDb().get(0).getFileName());
    }

    @Test
    public void aTakenOrUnwritableNameKeepsTheDialogAndTheText() throws Exception {
        File old = writeFile(notesDir, "todo.txt", "old list");
        Activity newNote = writeNewNote("new list");
        // Taken before any attempt, so the last check can show that neither failure listed a note.
        int listed = MyNotesFragment.parentListMyNotes.size();

        shadowOf(newNote).clickMenuItem(R.id.action_save_note);
        AlertDialog save = latestDialog();
        EditText name = find(save.getWindow().getDecorView(), EditText.class, null);
        name.setText("todo");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("A note with this name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("old list", new String(Files.readAllBytes(old.toPath()), "UTF-8"));

        // The separator points the file into a subfolder that does not exist, so writing fails.
        name.setText("2026/12");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The note could not be saved", ShadowToast.getTextOfLatestToast());

        // After both failures the dialog and the typed text stay, so the user can try another
        // name.
        assertTrue(save.isShowing());
        assertFalse(newNote.isFinishing());
        assertEquals(listed, MyNotesFragment.parentListMyNotes.size());
    }
}
