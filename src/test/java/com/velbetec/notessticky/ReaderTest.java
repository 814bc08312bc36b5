/*
 * Drives the note reader opened from the first row of My Notes. It covers the title and read-only
 * display, the floating button that switches between editing and saving, and the save prompt on
 * back. It also covers how a failed write is reported, case-blind search highlighting and sharing.
 * Each test calls open, which writes plan.txt into the notes folder and keeps the reader and its
 * text field for the assertions. saved reads the file back from disk, so saves are checked on the
 * file itself and not only on the view.
 */
package com.velbetec.notessticky;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;

import com.velbetec.notessticky.Activities.MainActivity;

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
public class ReaderTest extends AppTest {
    private File note;
    private Activity reader;
    private EditText text;

    /**
     * Must run first in every test, since it is where note, reader and text get their values.
     */
    private void open(String content) throws Exception {
        note = writeFile(notesDir, "plan.txt", content);
        reader = openNote(startApp(), 0);
        text = reader.findViewById(R.id.et_reader);
    }

    private String saved() throws Exception {
        // Decoded as UTF-8 to compare with the text typed into the field.
        return new String(Files.readAllBytes(note.toPath()), "UTF-8");
    }

    @Test
    public void showsTheNoteReadOnlyAndPutsItInRecent() throws Exception {
        open("line one\nline two");

        // For a note opened from My Notes, the title drops the .txt extension of plan.txt.
        assertEquals("plan", reader.getTitle().toString());
        assertEquals("line one\nline two\n", text.getText().toString());
        assertFalse(text.isEnabled());
        // Opening the note puts its absolute path first in the stored recent list.
        assertEquals(note.getAbsolutePath(), MainActivity.getListTinyDb().get(0).getFilePath());
    }

    @Test
    public void theButtonMakesItEditableThenWritesTheFile() throws Exception {
        open("draft");

        reader.findViewById(R.id.floatingActionButton2).performClick();
        assertTrue(text.isEnabled());
        text.setText("final text");
        reader.findViewById(R.id.floatingActionButton2).performClick();

        assertFalse(text.isEnabled());
        // The file holds exactly the typed text, without the trailing newline the reader adds when
        // showing it.
        assertEquals("final text", saved());
        assertEquals("Note updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWhileEditingWithChangesAsksToSave() throws Exception {
        open("draft");
        reader.findViewById(R.id.floatingActionButton2).performClick();
        text.append(" and more");

        reader.onBackPressed();
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(reader.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The saved text keeps the newline the reader added after draft. The appended words
        // therefore follow it: draft, a newline, then " and more".
        assertEquals("draft\n and more", saved());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheEdits() throws Exception {
        open("draft");
        reader.findViewById(R.id.floatingActionButton2).performClick();
        text.setText("lost?");
        // A folder now stands where the note was: writing to it fails.
        note.delete();
        note.mkdir();

        // This save fails because a folder now stands at the note's path. The field stays enabled,
        // so the edits are still there.
        reader.findViewById(R.id.floatingActionButton2).performClick();
        assertEquals("The note could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isEnabled());

        reader.onBackPressed();
        AlertDialog prompt = latestDialog();
        // Cleared so that the next toast can only come from the dialog's save, not from the
        // earlier failed button press.
        ShadowToast.reset();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The note could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed save from the prompt leaves the dialog showing and the reader open.
        assertTrue(prompt.isShowing());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void searchHighlightsEveryMatchIgnoringCase() throws Exception {
        open("Cat cat CAT dog");

        search(reader, "cAt", true);

        Spanned shown = text.getText();
        BackgroundColorSpan[] marks = shown.getSpans(0, shown.length(), BackgroundColorSpan.class);
        // cAt matches Cat, cat and CAT but not dog. The third mark starts at index 8, where CAT
        // begins in "Cat cat CAT dog".
        assertEquals(3, marks.length);
        assertEquals(8, shown.getSpanStart(marks[2]));
    }

    @Test
    public void shareStartsAChooserWithTheFileProviderUri() throws Exception {
        open("to share");

        shadowOf(reader).clickMenuItem(R.id.action_share);

        // Only the expected file name is passed; the shared helper checks the started chooser
        // intent.
        assertSharesThroughFileProvider(shadowOf(reader).getNextStartedActivity(), "plan.txt");
    }
}
