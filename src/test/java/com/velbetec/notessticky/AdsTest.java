/*
 * Checks that the settings screen and the reader both open and close under the test runner. The
 * settings banner stays empty because no ad loads, while the reader, opened from another app's
 * VIEW intent, places an AdView in its banner container.
 */
package com.velbetec.notessticky;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    @Test
    public void screensThatLoadAdsStartAndFinishWithTheStandIn() throws Exception {
        File file = writeFile(notesDir, "ad.txt", "text");
        Activity main = startApp();

        // Settings is reached from the launcher's options menu, the same way a user would reach
        // it.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = launchNext(main);
        // The settings banner is added only once an ad is loaded, which never happens here.
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.banner_container)).getChildCount());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // The reader is chosen by resolving the VIEW intent against the manifest, not by naming
        // its class.
        Activity reader = viewFromOtherApp(Uri.fromFile(file));
        ViewGroup banner = reader.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }
}
