/*
 * Checks the Recent tab. Opened notes are stored so they survive a restart, and the list keeps ten
 * entries with the oldest dropped. Reopening a note does not add it twice. Confirming removal from
 * a row's menu drops the entry from both the adapter and the stored list.
 */
package com.velbetec.notessticky;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.velbetec.notessticky.Activities.MainActivity;
import com.velbetec.notessticky.DB.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecentTest extends AppTest {

    @Test
    public void keptAcrossRestartsCappedWithTheOldestDroppedAndNeverTwice() throws Exception {
        // Eleven notes, notea.txt to notek.txt, one more than the list keeps.
        for (int i = 0; i < 11; i++) {
            writeFile(notesDir, "note" + (char) ('a' + i) + ".txt", "");
        }
        Activity main = startApp();
        for (int i = 0; i < 11; i++) {
            openNote(main, i).finish();
        }
        // notek, index 10, was just opened last, so reopening it must not create a duplicate.
        // notea, opened first, is the one dropped. That leaves row 0 as noteb and row 9 as notek,
        // so the list runs from oldest to newest.
        openNote(main, 10).finish();

        // A new process: nothing is left in memory.
        setStatic(TinyDB.class, "instance", null);
        // The static list is emptied too, so the restarted screen can only get its entries from
        // storage.
        MainActivity.recentNotesList = new ArrayList<>();
        Activity restarted = startApp();
        showTab(restarted, R.id.navigation_recent);

        RecyclerView recent = restarted.findViewById(R.id.recycler_fav_notes);
        assertEquals(10, recent.getAdapter().getItemCount());
        assertEquals("noteb.txt", text(row(recent, 0), R.id.user_name));
        assertEquals("notek.txt", text(row(recent, 9), R.id.user_name));
    }

    @Test
    public void theOptionRemovesTheEntry() throws Exception {
        File first = writeFile(notesDir, "first.txt", "");
        writeFile(notesDir, "second.txt", "");
        Activity main = startApp();
        openNote(main, 0).finish();
        openNote(main, 1).finish();
        showTab(main, R.id.navigation_recent);
        RecyclerView recent = main.findViewById(R.id.recycler_fav_notes);

        // Row 1 is second.txt, opened last; removing it must leave only first.txt.
        row(recent, 1).findViewById(R.id.iv_menu).performClick();
        AlertDialog remove = latestDialog();
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets pending work from the dialog run before the counts are checked.
        idle();

        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals(first.getAbsolutePath(), MainActivity.getListTinyDb().get(0).getFilePath());
        assertEquals(1, MainActivity.getListTinyDb().size());
    }
}
