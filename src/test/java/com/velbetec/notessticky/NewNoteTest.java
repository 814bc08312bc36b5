package com.velbetec.notessticky;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewNoteTest extends AppTest {

    @Test
    public void backAfterOnePasteAsksToSaveOrDelete() throws Exception {
        Activity main = startApp();
        main.findViewById(R.id.fab).performClick();
        Activity newNote = launchNext(main);

        ((EditText) newNote.findViewById(R.id.et_reader)).setText("a whole pasted text");
        newNote.onBackPressed();

        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(newNote.isFinishing());
        assertEquals("Save", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Delete", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
