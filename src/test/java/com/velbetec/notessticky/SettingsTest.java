/*
 * Drives the Settings screen opened from the main screen's menu. It checks that each choice is
 * written to the preferences file named by Constants.SETTINGS_PREF_KEY and is then followed
 * elsewhere. Night mode must reach list rows and the reader background, font size and line options
 * the reader's text field, and the theme the recreated screen and the note icons. openSettings
 * keeps the main screen in main, so tests can return to it after Settings. tap finds a view by its
 * shown text and lets pending work run. The remaining tests cover the About toggle, the licence
 * notice dialog and each outgoing link's intent.
 */
package com.velbetec.notessticky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.velbetec.notessticky.Activities.SettingsActivity;
import com.velbetec.notessticky.DataModel.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    private Activity main;

    /**
     * Reads the same preferences file that Settings writes, so the assertions see the stored
     * values directly.
     */
    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SETTINGS_PREF_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Starts the app with one note and opens Settings from its menu.
     */
    private Activity openSettings() throws Exception {
        writeFile(notesDir, "note.txt", "one\ntwo");
        main = startApp();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Settings is the activity that the menu item on main starts.
        return launchNext(main);
    }

    private static void tap(Activity activity, String text) {
        // Looks the view up by its label across the whole window, so the test presses what the
        // user sees.
        find(activity.getWindow().getDecorView(), TextView.class, text).performClick();
        idle();
    }

    private static int color(int id) {
        // Resolves a colour resource to its int value for comparison with the colours the views
        // use.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void nightModeIsStoredAndFollowedByTheListsAndTheReader() throws Exception {
        Activity settings = openSettings();

        ((Switch) settings.findViewById(R.id.switchNight)).setChecked(true);
        assertTrue(settings().getBoolean(Constants.NIGHT_MODE_KEY, false));
        settings.finish();
        // Once Settings has finished, the main screen must pick up the mode: both the first note
        // row and the reader's linear1 use the night background colour.
        returnToApp();

        View row = row((RecyclerView) main.findViewById(R.id.recycler_my_notes), 0);
        assertEquals(color(R.color.night_background_color), ((ColorDrawable) row.getBackground()).getColor());
        Activity reader = openNote(main, 0);
        assertEquals(color(R.color.night_background_color),
                ((ColorDrawable) reader.findViewById(R.id.linear1).getBackground()).getColor());
    }

    @Test
    public void nightModeOffGivesTheEmailLinkItsColourBack() throws Exception {
        Activity settings = openSettings();
        Switch night = settings.findViewById(R.id.switchNight);

        night.setChecked(true);
        // Switching on and then off must leave the email link coloured colorPrimary.
        night.setChecked(false);

        assertEquals(color(R.color.colorPrimary),
                ((TextView) settings.findViewById(R.id.tv_emailIntent)).getCurrentTextColor());
    }

    @Test
    public void fontSizeDialogStoresTheSizeAtItsPositionForTheReader() throws Exception {
        Activity settings = openSettings();

        settings.findViewById(R.id.tv_font_size).performClick();
        // Item 11 of the size list stores 36, so the stored size is not the item index. The reader
        // then sets its text to 36 sp.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);

        assertEquals(36, settings().getInt(Constants.FONT_SIZE_KEY, 0));
        assertEquals("36", ((TextView) settings.findViewById(R.id.tv_font_size)).getText().toString());
        EditText text = openNote(main, 0).findViewById(R.id.et_reader);
        // The 36 sp are converted to pixels with the display metrics, the unit getTextSize
        // reports; the delta allows for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36, text.getResources().getDisplayMetrics()),
                text.getTextSize(), 0.01f);
    }

    @Test
    public void themeDialogStoresTheThemeAtItsPositionAndRecreatesWithIt() throws Exception {
        writeFile(notesDir, "note.txt", "");
        main = startApp();
        Intent open = new Intent(main, SettingsActivity.class);
        // Built directly so the test holds the controller and reads the current activity from it
        // after the theme change.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, open).setup();

        settings.get().findViewById(R.id.tv_app_theme).performClick();
        // Item 5 stores theme value 6, one more than its position, and maps to the orange primary
        // colour.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        idle();

        assertEquals(6, settings().getInt(Constants.THEME_KEY, 0));
        assertEquals(color(R.color.colorPrimaryORange),
                ((CardView) settings.get().findViewById(R.id.iv_theme)).getCardBackgroundColor().getDefaultColor());
        TypedValue primary = new TypedValue();
        // Reading colorPrimary from the activity's own theme shows the theme is applied to the
        // activity, not only to the preview card.
        settings.get().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(color(R.color.colorPrimaryORange), primary.data);
        returnToApp();
        idle();
        // Back on the main screen, reached through app, the note rows use the orange text-file
        // icon.
        ImageView icon = row((RecyclerView) app.get().findViewById(R.id.recycler_my_notes), 0).findViewById(R.id.picture);
        assertEquals(R.drawable.ic_txt_flat_orange, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lineNumbersAndLinesAreStoredAndFollowedByTheReader() throws Exception {
        Activity settings = openSettings();

        ((Switch) settings.findViewById(R.id.switch_shoe_line_number)).setChecked(false);
        ((Switch) settings.findViewById(R.id.switch_show_lines)).setChecked(true);
        assertFalse(settings().getBoolean(Constants.SHOW_LINE_NUM_KEY, true));
        assertTrue(settings().getBoolean(Constants.SHOW_LINES_KEY, false));

        EditText text = openNote(main, 0).findViewById(R.id.et_reader);
        // The field is measured and laid out 400 pixels wide so that it has laid-out lines before
        // it is drawn on a bitmap canvas.
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        text.layout(0, 0, 400, text.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        text.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // With lines on, one line is drawn per line of text. With numbers off, no drawn text is
        // the number 1.
        assertEquals(text.getLineCount(), drawn.getLinePaintHistoryCount());
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            assertFalse("1".equals(drawn.getDrawnTextEvent(i).text));
        }
    }

    @Test
    public void aboutShowsAndHidesTheInfoAndTheEmailLink() throws Exception {
        Activity settings = openSettings();

        // About is a toggle: the first tap shows the text and the email link, the second sets both
        // to GONE.
        tap(settings, "About");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_about).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_emailIntent).getVisibility());
        tap(settings, "About");
        assertEquals(View.GONE, settings.findViewById(R.id.tv_about).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_emailIntent).getVisibility());
    }

    @Test
    public void noticeDialogShowsAndItsOkCloses() throws Exception {
        Activity settings = openSettings();

        tap(settings, "Open source licences");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.ok).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void rateWithNoAppForTheStoreDoesNothing() throws Exception {
        Activity settings = openSettings();
        // checkActivities makes an intent with no matching activity fail as on a device. The rate
        // link must then still leave Settings open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        tap(settings, "Rate us");

        assertFalse(settings.isFinishing());
    }

    @Test
    public void eachLinkStartsItsIntent() throws Exception {
        Activity settings = openSettings();

        tap(settings, "Rate us");
        assertEquals("market://details?id=com.velbetec.notessticky", shadowOf(settings).getNextStartedActivity().getDataString());
        tap(settings, "More apps");
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        tap(settings, "Share the app");
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.velbetec.notessticky"));
        tap(settings, "Privacy policy");
        assertEquals(settings.getString(R.string.privacy_url), shadowOf(settings).getNextStartedActivity().getDataString());
        // About is opened first because Write to us is the email link that About reveals.
        tap(settings, "About");
        tap(settings, "Write to us");
        // The email intent is wrapped in a chooser, so the inner intent is read from EXTRA_INTENT.
        Intent email = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }
}
