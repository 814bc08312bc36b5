/*
 * Checks three helpers directly, without driving any screen. AppUtils.getList is checked walking a
 * folder tree, and AppUtils.getFileSize turning a byte count into text. TinyDB is checked writing
 * a list of ListObject under one key and reading it back.
 */
package com.velbetec.notessticky;

import com.velbetec.notessticky.DB.TinyDB;
import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.Utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the jobs: the recursive note search, the size units and the stored lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    @Test
    public void getListFindsTextFilesInNestedFoldersAndSkipsAndroidFolders() throws Exception {
        File root = notesDir.getParentFile();
        // Of these five files only deep.txt and top.txt count. Android/data is skipped with its
        // contents, and MyAndroid is skipped too, so the match is not on the exact name Android.
        // picture.png is not a text file.
        writeFile(new File(root, "work/2024"), "deep.txt", "");
        writeFile(root, "top.txt", "");
        writeFile(new File(root, "Android/data"), "hidden.txt", "");
        writeFile(new File(root, "MyAndroid"), "skipped.txt", "");
        writeFile(new File(root, "work"), "picture.png", "");

        List<String> names = new ArrayList<>();
        for (ListObject found : new AppUtils().getList(root)) {
            names.add(found.getFileName());
        }
        // Sorted because getList's order is not under test; the names come back without .txt.
        Collections.sort(names);

        assertEquals(2, names.size());
        assertEquals("deep", names.get(0));
        assertEquals("top", names.get(1));
    }

    @Test
    public void fileSizeIsInKbUpToOneMibAndInMbAbove() throws Exception {
        // 512 bytes is .5 Kb, printed without a leading zero. Exactly 1024 * 1024 bytes still
        // reads in Kb, as 1024.0. 1572864 bytes, one and a half times that, reads as 1.5 Mb.
        assertEquals(".5 Kb", AppUtils.getFileSize(sized(512)));
        assertEquals("1024.0 Kb", AppUtils.getFileSize(sized(1024 * 1024)));
        assertEquals("1.5 Mb", AppUtils.getFileSize(sized(1024 * 1024 * 3 / 2)));
    }

    private File sized(long bytes) throws Exception {
        File file = new File(notesDir, "sized" + bytes);
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        // setLength gives the file its size without writing any content.
        data.setLength(bytes);
        data.close();
        return file;
    }

    @Test
    public void tinyDbKeepsAListOfNotesInOrderAndAnEmptyListReadsBackEmpty() {
        ArrayList<ListObject> notes = new ArrayList<>();
        // The first name holds a comma and quotes, and it must come back unchanged, in first
        // place.
        for (String name : new String[]{"b, \"quoted\"", "a"}) {
            ListObject note = new ListObject();
            note.setFileName(name);
            note.setFilePath("/notes/" + name + ".txt");
            // The size field takes an arbitrary string here; it is only checked to round-trip.
            note.setFileSize("01/02/2026 10:00 AM");
            notes.add(note);
        }

        TinyDB.getInstance().putListObject("list", notes);
        ArrayList<ListObject> read = TinyDB.getInstance().getListObject("list");
        assertEquals(2, read.size());
        assertEquals("b, \"quoted\"", read.get(0).getFileName());
        assertEquals("/notes/a.txt", read.get(1).getFilePath());
        assertEquals("01/02/2026 10:00 AM", read.get(1).getFileSize());

        // An empty list written under the same key reads back empty rather than keeping the
        // earlier two entries.
        TinyDB.getInstance().putListObject("list", new ArrayList<ListObject>());
        assertTrue(TinyDB.getInstance().getListObject("list").isEmpty());
    }
}
