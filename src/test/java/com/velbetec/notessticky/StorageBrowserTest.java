package com.velbetec.notessticky;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StorageBrowserTest extends AppTest {

    @Test
    public void listsFoldersAndTextFilesOfTheStorageRoot() throws Exception {
        writeFile(Environment.getExternalStorageDirectory(), "app.js", "let a;");
        writeFile(Environment.getExternalStorageDirectory(), "photo.png", "png");
        Activity main = startApp();

        showTab(main, R.id.navigation_storage);

        RecyclerView list = main.findViewById(R.id.recycleView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("app.js", text(row(list, 0), R.id.user_name));
        assertEquals("Simple Notes", text(row(list, 1), R.id.user_name));
    }
}
