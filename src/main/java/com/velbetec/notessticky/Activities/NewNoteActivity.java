/*
 * Lets the user type a new plain-text note and save it as a file in a "Simple Notes" folder in
 * external storage. onCreate reads the theme, font size and night mode from the settings
 * preferences, styles the editor, and may load one interstitial ad. A text watcher marks the note
 * as changed. The save menu item or a back press then opens a name dialog that calls
 * generateNoteOnSD, which writes the file and adds it to the lists held statically by
 * MyNotesFragment and MainActivity. finishActivity then closes the screen, showing the ad at most
 * once while adShow stays true.
 */
package com.velbetec.notessticky.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.ads.InterstitialAd;
import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.DefaultsSettings;
import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.Fragments.MyNotesFragment;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.AppUtils;
import com.velbetec.notessticky.Utils.ThemeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class NewNoteActivity extends AppCompatActivity {
    private static final String TAG = "TEXT READER ACTIVITY";
    private static final String REAL_FILE_PATH = "real_file_path_2";
    private EditText etReader;
    private boolean nightMode = false;
    private SharedPreferences sharedPreferences;
    AlertDialog.Builder fileDialog;
    /**
     * Counts every change event the editor reports; it is only logged and used to set textChanged.
     */
    Integer textChangedCount = 0;
    /**
     * Decides what back does: false finishes at once, true opens the save-or-delete dialog.
     */
    private boolean textChanged = false;
    private Context mContext;
    /**
     * Stays at DefaultsSettings.DEFAULT_THEME unless the settings preferences hold a theme key.
     */
    private int app_theme = DefaultsSettings.DEFAULT_THEME;
    private int font_size = 16;//default
    private RelativeLayout relativeLayout;
    /**
     * Static, so it is shared by every instance of this screen; once an interstitial has been
     * shown, later instances neither load nor show one while the class stays loaded.
     */
    public static boolean adShow;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Settings are read before the theme is applied, since ThemeUtils needs app_theme.
        sharedPreferences = getSharedPreferences(Constants.SETTINGS_PREF_KEY, MODE_PRIVATE);
        // Font size falls back in two steps: the resource integer first, then the stored value if
        // the key exists. With no stored key, the editor gets the text_size_reader resource.
        font_size = getResources().getInteger(R.integer.text_size_reader);
        if (sharedPreferences.contains(Constants.THEME_KEY)) {
            app_theme = sharedPreferences.getInt(Constants.THEME_KEY, DefaultsSettings.DEFAULT_THEME);
        }
        if (sharedPreferences.contains(Constants.FONT_SIZE_KEY)) {
            font_size = sharedPreferences.getInt(Constants.FONT_SIZE_KEY, font_size);
        }
        // The theme must be set before setContentView so the inflated views take its attributes.
        ThemeUtils.onActivityCreateSetTheme(this, app_theme);

        setContentView(R.layout.activity_new_note);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
         mContext = this;
        // init looks up the editor and container by id, so it needs the layout inflated first; the
        // night-mode colors below use the fields it fills.
        init();
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // keeps that from stopping onCreate.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAds();
        // A default builder is made first and replaced by the dark-styled one in night mode; both
        // save dialogs reuse whichever builder is left here.
        fileDialog = new AlertDialog.Builder(mContext);
        if(sharedPreferences.contains(Constants.NIGHT_MODE_KEY)){
            nightMode=sharedPreferences.getBoolean(Constants.NIGHT_MODE_KEY, DefaultsSettings.NIGHT_MODE);
        }
        // Night mode only recolors views; the theme chosen above is already applied.
        if (nightMode){
            etReader.setTextColor(getResources().getColor(R.color.whiteColor));
            etReader.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            etReader.setHintTextColor(getResources().getColor(R.color.grey_textColor));
            fileDialog=new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
        }
        etReader.setHint(R.string.enter_txt_hint);

    }

    private void initAds() {
        try {
            // Skips loading when an ad was already shown by this or an earlier instance, leaving
            // interstitialAd null.
            if(!adShow){
                interstitialAd=new InterstitialAd(this,getResources().getString(R.string.fan_interstitial_id));
                interstitialAd.loadAd();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        etReader = findViewById(R.id.et_reader);
        // COMPLEX_UNIT_SP makes font_size scale with the system text size setting.
        etReader.setTextSize(TypedValue.COMPLEX_UNIT_SP, font_size);
        relativeLayout = findViewById(R.id.txt_reader_layout);
        etReader.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangedCount++;
                // The screen never sets the text itself, so every change event is the user's and
                // makes back ask to save.
                if (textChangedCount > 0) {
                    textChanged = true;
                }
                Log.d(TAG, "onTextChanged: " + textChangedCount);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Opened from the save menu item. Unlike the back-press dialog, its negative button only
     * closes the dialog and keeps the note on screen.
     */
    private void showSaveDialog() {
        fileDialog.setTitle(getResources().getString(R.string.new_file));
        final EditText input = new EditText(mContext);

        if (nightMode){
            input.setTextColor(getResources().getColor(R.color.whiteColor));
            input.setHintTextColor(getResources().getColor(R.color.grey_textColor));
        }
        input.setHint(R.string.new_file_hint);

        // Each call sets a new input view on the shared builder, so the name field starts empty
        // every time.
        fileDialog.setView(input);
        // Setting positive (save) button
        fileDialog.setPositiveButton(getResources().getString(R.string.save), null);
        // Setting negative (cancel) button
        fileDialog.setNegativeButton(getResources().getString(R.string.cancel), null);

        // Creating the dialog
        final AlertDialog mAlertDialog=fileDialog.create();
        // Click listeners are attached here instead of being passed to setPositiveButton. Buttons
        // set up through the builder dismiss the dialog on every click, even when the name is
        // empty or the save fails.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                // getButton only returns the buttons once the dialog is shown, which is why this
                // runs in onShow.
                Button b = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String etText = input.getText().toString();
                        // A name of only spaces, such as "   ", trims to length 0, so the field
                        // shows the error and nothing is written.
                        if (etText.trim().length() == 0) {
                            input.setError(getResources().getString(R.string.file_name_requires));
                        } else if (generateNoteOnSD(etText + Constants.FILE_EXT, etReader.getText().toString())) {
                            dialog.dismiss();
                            finishActivity();
                        }
                    }
                });

                Button c = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mAlertDialog.dismiss();
                    }
                });
            }
        });

        mAlertDialog.show();
    }

    /**
     * Returns whether the note was written. A name already in use or a failed write leaves the
     * dialog and the text open.
     */
    public boolean generateNoteOnSD(String sFileName, String sBody) {
        try {

            // If the folder cannot be created, the FileWriter below throws IOException and the
            // catch reports it.
            File root = new File(Environment.getExternalStorageDirectory(), "Simple Notes");
            if (!root.exists()) {
                root.mkdirs();
            }
            File noteFile = new File(root, sFileName);
            // FileWriter without the append flag would replace an existing file of the same name.
            if (noteFile.exists()) {
                AppUtils.showToast(mContext, getResources().getString(R.string.file_exists));
                return false;
            }
            FileWriter writer = new FileWriter(noteFile);
            // The inner finally closes the writer even when append or flush throws; that exception
            // still reaches the outer catch.
            try {
                writer.append(sBody);
                writer.flush();
            } finally {
                writer.close();
            }
            AppUtils.showToast(mContext, getResources().getString(R.string.file_saved_message));

            // Static flag on MainActivity, set on each successful write before the lists are
            // updated.
            MainActivity.isNewnote=true;
            ListObject listObject=new ListObject();
            // The listed name is the file name with its last four characters removed.
            listObject.setFileName(sFileName.substring(0,sFileName.length()-4));
            listObject.setFilePath(noteFile.getAbsolutePath());
            // setFileSize receives the last-modified time formatted by AppUtils.sdf, not a byte
            // count.
            listObject.setFileSize(AppUtils.sdf.format(noteFile.lastModified()));
            // The note joins the in-memory lists only if the file is on disk. An IOException skips
            // the lists, shows the error and keeps the activity open.
            if(noteFile.exists()){
                MyNotesFragment.parentListMyNotes.add(listObject);
                MainActivity.pushToRecentList(listObject);
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showToast(mContext, getResources().getString(R.string.save_error));
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void exit(View v) {
        finish();

    }

    /**
     * Back with edited text opens a dialog with save and delete buttons; with no edits it just
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (textChanged) {

            try {


                fileDialog.setTitle(getResources().getString(R.string.new_file));
                final EditText input = new EditText(mContext);
                if (nightMode){
                    input.setTextColor(getResources().getColor(R.color.whiteColor));
                    input.setHintTextColor(getResources().getColor(R.color.grey_textColor));
                }
                input.setHint(R.string.new_file_hint);

                fileDialog.setView(input);
                // Setting positive (save) button
                fileDialog.setCancelable(false);
                fileDialog.setPositiveButton(getResources().getString(R.string.save), null);
                // Setting negative (delete) button
                fileDialog.setNegativeButton(getResources().getString(R.string.delete), null);
                // Creating the dialog
                final AlertDialog mAlertDialog=fileDialog.create();
                mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(final DialogInterface dialog) {

                        Button b = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String etText = input.getText().toString();
                                if (etText.trim().length() == 0) {
                                    input.setError(getResources().getString(R.string.file_name_requires));
                                } else if (generateNoteOnSD(etText + Constants.FILE_EXT, etReader.getText().toString())) {
                                    dialog.dismiss();
                                    finishActivity();
                                }
                            }
                        });

                        // Delete discards the typed text: nothing is written and finishActivity
                        // closes the screen, possibly showing the ad.
                        Button c = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        c.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishActivity();
                            }
                        });
                    }
                });
                mAlertDialog.show();
            }
            catch (Exception e){
                // Any exception while building or showing the dialog is only printed, and the
                // activity stays open.
                e.printStackTrace();
            }

        }
        else {
            finish();
        }



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the save_note menu, whose action_save_note item opens showSaveDialog.
        getMenuInflater().inflate(R.menu.save_note, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_save_note) {
            showSaveDialog();
        }
        else if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow goes through the same edited-text check as the back key.
            onBackPressed();
        }
        // Returns false for every item, including the two handled above.
        return false;
    }
    /**
     * Every branch finishes the activity. The ad is shown only when none has been shown yet and it
     * has finished loading, and adShow is then set so no later close shows one.
     */
    void finishActivity(){
        if(adShow){
            finish();
        }
       else if(interstitialAd!=null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
            adShow=true;
            finish();
        }
        else {
            finish();
        }
    }

}
