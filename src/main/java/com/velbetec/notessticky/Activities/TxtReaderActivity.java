/*
 * Shows a plain text file in a read-only EditText. The user can switch to editing and save back to
 * the file, search with highlights, and share the file, while banner and interstitial ads are
 * loaded around this. onCreate reads the saved settings, builds the views, and then either loads a
 * path passed in extras or resolves the launching intent in checkIntent. File paths go through
 * loadTextFromFile, which records the file in the recent list before reading it. The static
 * adShow1, adShow2 and fileOpenCount outlive single instances, and back, home and the save dialog
 * all leave through finishActivity.
 */
package com.velbetec.notessticky.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.velbetec.notessticky.DB.TinyDB;
import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.DefaultsSettings;
import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.AppUtils;
import com.velbetec.notessticky.Utils.ThemeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Registers itself as the SearchView listener in onCreateOptionsMenu, so a submitted query
 * highlights matches in the reader.
 */
public class TxtReaderActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final String TAG = "TEXT READER ACTIVITY";
    /**
     * Record whether the first and second interstitials have been shown; being static they hold
     * across every instance for the life of the process.
     */
    static boolean adShow1,adShow2;
    /**
     * Incremented once per onCreate and compared against 1 and 2 in finishActivity to decide which
     * interstitial may show.
     */
    public static int fileOpenCount = 0;
    /**
     * Extra key that checkIntent consults before falling back to the intent's data URI.
     */
    private static final String REAL_FILE_PATH = "real_file_path_2";
    File currentFile;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    private String filePath = "";
    private Context mContext;
    private EditText etReader;
    private FloatingActionButton fabEdit;
    private AdView adView;
    private ScrollView textViewWrapper;
    private SharedPreferences sharedPreferences;
    private String originalText = "";
    String txtFileName = "TEXT";
    private boolean nightMode = false;
    private boolean show_line_numbers = true;
    /**
     * Counts onTextChanged calls; the first one comes from loading the text, so only later calls
     * mark textChanged.
     */
    Integer textChangedCount = 0;
    private boolean flag = false;
    private boolean textChanged = false;
    /**
     * True while the editor is enabled and the button shows the save icon; onBackPressed only
     * offers to save in this state.
     */
    private boolean isEditMode = false;
    private int app_theme = DefaultsSettings.DEFAULT_THEME;
    private int font_size = 16;
    /**
     * Set when the activity was opened without the file name and path extras; it skips
     * interstitials and makes loadTextFromFile set the title and write the recent list through
     * TinyDB itself.
     */
    private boolean from_intent = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Set for non-file URIs, which have no File behind them, so the edit button and share refuse
     * to act.
     */
    boolean from_content_resolver = false;

    /**
     * Built in onCreate, replaced by a dark-styled builder in night mode, and reused by
     * onBackPressed.
     */
    AlertDialog.Builder fileDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences(Constants.SETTINGS_PREF_KEY, Context.MODE_PRIVATE);
        // The resource value is only a default and is replaced below when a font size has been
        // saved.
        font_size = getResources().getInteger(R.integer.text_size_reader);

        if (sharedPreferences.contains(Constants.THEME_KEY)) {
            app_theme = sharedPreferences.getInt(Constants.THEME_KEY, DefaultsSettings.DEFAULT_THEME);
        }

        if (sharedPreferences.contains(Constants.FONT_SIZE_KEY)) {
            font_size = sharedPreferences.getInt(Constants.FONT_SIZE_KEY, font_size);
        }

        // The theme is set before setContentView so the inflated layout uses it.
        ThemeUtils.onActivityCreateSetTheme(this, app_theme);
        setContentView(R.layout.activity_txt_reader);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mContext = this;
        MainActivity.isNewnote = false;

        // Counted before any ad decision, so fileOpenCount is at least 1 whenever finishActivity
        // runs.
        fileOpenCount++;

        // Must come before the night-mode colouring and the loading below, which use etReader,
        // relativeLayout and fabEdit.
        initViews();

        try {
            // getSupportActionBar can return null; that failure is caught and only logged.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception mex) {
            mex.printStackTrace();
        }

        initInterstitialAd();

        // Default builder; the night-mode branch swaps in one with the dark dialog style.
        fileDialog = new AlertDialog.Builder(mContext);

        if (sharedPreferences.contains(Constants.NIGHT_MODE_KEY)) {
            nightMode = sharedPreferences.getBoolean(Constants.NIGHT_MODE_KEY, DefaultsSettings.NIGHT_MODE);
        }

        if (sharedPreferences.contains(Constants.SHOW_LINE_NUM_KEY)) {
            show_line_numbers = sharedPreferences.getBoolean(Constants.SHOW_LINE_NUM_KEY, DefaultsSettings.SHOW_LINE_NUMBERS);
        }

        if (nightMode) {
            etReader.setTextColor(getResources().getColor(R.color.whiteColor));
            etReader.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            etReader.setHintTextColor(getResources().getColor(R.color.grey_textColor));
            fileDialog = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        }

        Bundle bundle = getIntent().getExtras();

        // Both keys are required for an in-app open; anything else is handled as an external
        // intent.
        if (bundle != null && bundle.containsKey(Constants.FILE_NAME_KEY) && bundle.containsKey(Constants.FILE_PATH_KEY)){

            String real_path = bundle.getString(Constants.FILE_PATH_KEY);
            txtFileName = bundle.getString(Constants.FILE_NAME_KEY);


            setTitle(txtFileName);
            Log.d("Real path2  ", real_path);

            loadTextFromFile(real_path);

        }else{
            // Only external opens get the banner ad.
            initBannerAd();
            from_intent = true;
            checkIntent();
        }

    }


    /**
     * Resolves the URI to show: the REAL_FILE_PATH extra wins over the intent data, and a null URI
     * closes the screen at once.
     */
    private void checkIntent() {

        Intent intent = getIntent();
        Uri fileUri = null;

        if (intent.getExtras() != null && intent.getExtras().containsKey(REAL_FILE_PATH)) {
            String path = intent.getExtras().getString(REAL_FILE_PATH);
            fileUri = Uri.fromFile(new File(path));
        } else {
            fileUri = intent.getData();
        }

        if (fileUri == null) {
            finish();
            return;
        }

        // Any scheme other than "file" is read through the ContentResolver and shown without
        // setting currentFile, so from_content_resolver blocks saving and sharing.
        if (!"file".equals(fileUri.getScheme())) {
            String content = "";
            try {
                from_content_resolver = true;
                InputStream inputStream = getContentResolver().openInputStream(fileUri);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                // readLine strips each line ending and "\n" is added back, so "a\r\nb" becomes
                // "a\nb\n", always ending in a newline.
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line + "\n");
                }
                inputStream.close();
                content = builder.toString();

                etReader.setEnabled(false);
                etReader.setText(content);
                return;

            } catch(Exception e){
                // Any failure, including a stream that cannot be opened, shows the exception
                // message and closes the screen.
                AppUtils.showToast(getApplicationContext(), e.getMessage());
                finish();
                return;
            }
        } else {
            filePath = fileUri.getPath();
        }

        final File file = new File(filePath);

        if (file.exists()) {
            loadTextFromFile(file.getPath());
        } else {
            // A missing file leaves the screen open with an empty reader and only a toast.
            AppUtils.showToast(getApplicationContext(), "Error");
        }
    }

    /**
     * Records the file in the recent list, reads it whole into the reader, then adjusts padding
     * for line numbers; a missing file hides the editor instead.
     */
    private void loadTextFromFile(String file_path) {
        currentFile = new File(file_path);

        if (currentFile.exists()) {

            try {
                // In-app opens already set the title from the file name extra.
                if (from_intent) {
                    setTitle(currentFile.getName());
                }
            } catch (Exception mex) {
                mex.printStackTrace();
            }

            ListObject listObject = new ListObject();
            listObject.setFileName(currentFile.getName());
            listObject.setFilePath(currentFile.getAbsolutePath());
            // The file size field is filled with the last-modified time formatted by AppUtils.sdf.
            listObject.setFileSize(AppUtils.sdf.format(currentFile.lastModified()));
              // In-app opens go through MainActivity.pushToRecentList; external opens load the
              // stored list, update it with the local pushToRecentList and write it back.
              if (!from_intent) {
             MainActivity.pushToRecentList(listObject);
            }else{
              try {
                  ArrayList<ListObject> recentLists = TinyDB.getInstance().getListObject(Constants.RECENT_LIST_KEY);
                  pushToRecentList(listObject, recentLists);
                  TinyDB.getInstance().putListObject(Constants.RECENT_LIST_KEY, recentLists);
              }catch(Exception mex){
                  mex.printStackTrace();
              }
            }

            String text = "";

            try {

                // Read with the platform default charset, the same one updateTextFile writes with.
                InputStream instream = new FileInputStream(currentFile);

                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);

                String line;
                StringBuilder builder = new StringBuilder();

                // Read every line using BufferedReader

                while ((line = buffreader.readLine()) != null) {

                    builder.append(line + "\n");

                }

                instream.close();

                text = builder.toString();

            } catch (FileNotFoundException e) {
                // The text was not read, so the edit button goes: a save would write it empty.
                Toast.makeText(this, "Exception: " + e.toString(), Toast.LENGTH_LONG).show();
                fabEdit.setVisibility(View.GONE);
            } catch (Throwable t) {

                Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
                // Same as above for any other read error: the edit button is hidden so an empty or
                // partial text is never saved over the file.
                fabEdit.setVisibility(View.GONE);

            }

            // The reader stays disabled until the edit button is pressed; this setText also
            // produces the first onTextChanged call.
            etReader.setEnabled(false);
            etReader.setText(text);

            if (show_line_numbers) {
                // Widen the left padding once the line count needs more digits
                etReader.post(new Runnable() {
                    // Posted so getLineCount runs after layout. With density 2.0, 100–999 lines
                    // give (int)(30*2+0.5)=60 px of left and bottom padding and 1000 or more give
                    // 80 px; under 100 lines the padding is unchanged.
                    public void run() {

                        int lines = etReader.getLineCount();

                        if (lines >= 100 && lines < 1000) {
                            final float scale = getResources().getDisplayMetrics().density;
                            int pixels = (int) (30 * scale + 0.5f);
                            etReader.setPadding(pixels, 0, 0, pixels);
                        } else if (lines >= 1000) {
                            final float scale = getResources().getDisplayMetrics().density;
                            int pixels = (int) (40 * scale + 0.5f);
                            etReader.setPadding(pixels, 0, 0, pixels);
                        }


                    }
                });
            }

            // The spinner is only hidden on this branch; when the file is missing it is left as it
            // is.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }

        } else {

            // A missing file hides both the editor and the edit button, so there is nothing to
            // save.
            etReader.setVisibility(View.GONE);
            fabEdit.setVisibility(View.GONE);

            AppUtils.showToast(mContext, getResources().getString(R.string.files_does_not_exists));
        }
    }


    /**
     * Skips a path already in the list. At capacity it appends the new item and then drops index
     * 0, so with a limit of 10 the list goes from 10 to 11 and back to 10, oldest first out.
     */
    private void pushToRecentList(ListObject listObject, ArrayList<ListObject> recentFilesList) {

        if(!containsRecentItem(listObject, recentFilesList)){
            if (recentFilesList.size() < getResources().getInteger(R.integer.recent_List_size)) {
                recentFilesList.add(listObject);
            } else {
                recentFilesList.add(listObject);
                recentFilesList.remove(0);

            }
        }
    }


    /**
     * Matches by file path while iterating a clone of the list; any exception, such as a null
     * path, is logged and reported as not found, so the item is then added.
     */
    private boolean containsRecentItem(ListObject listObject,  ArrayList<ListObject> recentFilesList) {

        try {
            ArrayList<ListObject> tempList = (ArrayList<ListObject>) recentFilesList.clone();

            for(ListObject lobj : tempList){

                if(lobj.getFilePath().equals(listObject.getFilePath())){
                    return true;
                }
            }
        }catch(Exception mex){
            mex.printStackTrace();
        }

        return false;
    }

    private void initBannerAd() {

        try {

            // Failures while creating or loading the banner are only logged.
            adView = new AdView(this, getResources().getString(R.string.fan_banner_id), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);

            adContainer.addView(adView);

            adView.loadAd();
        }catch(Exception mex){
            mex.printStackTrace();
        }
    }

    private void initInterstitialAd() {
        try {
            // Loads an interstitial unless both have been shown or the screen was opened
            // externally; finishActivity applies the same test before showing it.
            if (adShow1 && adShow2 || from_intent) {
                Log.d("MY check ", " true");

            } else {
                Log.d("MY check ", " true");

                mInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fan_interstitial_id));
                mInterstitialAd.loadAd();
            }
        }catch(Exception mex){
            mex.printStackTrace();
        }
    }

    private void initViews() {
        etReader = findViewById(R.id.et_reader);
        progressBar = findViewById(R.id.progressBarReader);
        textViewWrapper = findViewById(R.id.scroll_view);

        etReader.setTextSize(TypedValue.COMPLEX_UNIT_SP, font_size);

        relativeLayout = findViewById(R.id.linear1);

        fabEdit = findViewById(R.id.floatingActionButton2);

        // The first press enables editing with the cursor at the end and the keyboard shown; the
        // next press saves and locks the text again.
        fabEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                 // Content URIs have no File to write to, so editing is refused.
                 if(from_content_resolver){
                     AppUtils.showToast(mContext, getResources().getString(R.string.cannot_edit_file));
                 }else if (!isEditMode) {

                    etReader.setEnabled(true);
                    etReader.requestFocusFromTouch();
                    Selection.setSelection(etReader.getText(), etReader.length());
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(etReader, InputMethodManager.SHOW_IMPLICIT);
                    fabEdit.setImageDrawable(ContextCompat.getDrawable(TxtReaderActivity.this, R.drawable.ic_save));
                    isEditMode = true;
                } else {

                    // The screen leaves edit mode only once the file is written, so a failed save
                    // keeps the edits on screen and back still asks to save them.
                    try {
                        updateTextFile(currentFile);

                        etReader.setEnabled(false);
                        fabEdit.setImageDrawable(ContextCompat.getDrawable(TxtReaderActivity.this, R.drawable.ic_edit));

                        isEditMode = false;
                        Toast.makeText(mContext, getResources().getString(R.string.file_updaed), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppUtils.showToast(mContext, getResources().getString(R.string.save_error));
                    }
                }
            }
        });


        etReader.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Loading gives 1 and the first keystroke gives 2, which sets textChanged.
                textChangedCount++;
                if (textChangedCount > 1)
                    textChanged = true;
                Log.d(TAG, "onTextChanged: " + textChangedCount);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Truncates the file and writes the whole editor text; it either returns true or throws, so
     * callers treat the true result as saved.
     */
    private boolean updateTextFile(File fcurr) throws IOException {

        FileOutputStream fos = new FileOutputStream(fcurr);
        OutputStreamWriter myOutWriter =
                new OutputStreamWriter(fos);
        try {
            myOutWriter.write(etReader.getText().toString());
        } finally {
            // Closed in finally so the writer is released even when write throws.
            myOutWriter.close();
        }

        fos.close();
        return true;

    }


    /**
     * Finishes directly, without the interstitial logic in finishActivity.
     */
    public void exit(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            etReader = null;
            adView = null;
        }catch(Exception mex){
            mex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // The save prompt appears only when the text changed, the file still exists and the screen
        // is in edit mode; otherwise the screen closes without asking.
        if(textChanged){
            try {
                if (currentFile != null && currentFile.exists() && isEditMode) {
                    fileDialog.setMessage("");
                    fileDialog.setMessage(getResources().getString(R.string.save_changes));
                    // Null listeners here, real ones in onShow: dialog buttons exist only after
                    // show, and a custom click listener keeps the dialog open when saving fails.
                    fileDialog.setPositiveButton(getResources().getString(R.string.save), null);
                    fileDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
                    final AlertDialog mAlertDialog = fileDialog.create();
                    mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button button = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        boolean isSaved = updateTextFile(currentFile);
                                        if (isSaved)
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.file_updaed), Toast.LENGTH_SHORT).show();

                                        // Reached only after the write succeeded; an IOException
                                        // keeps the dialog and the edits.
                                        finishActivity();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        AppUtils.showToast(mContext, getResources().getString(R.string.save_error));
                                    }
                                }
                            });

                            Button button1 = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel discards the edits and leaves.
                                    finishActivity();
                                }
                            });
                        }
                    });
                    mAlertDialog.show();
                }else{
                    finishActivity();
                }
            }catch(Exception mex){
                mex.printStackTrace();
            }
        }else{
            finishActivity();
        }
    }



    /**
     * Finishes in every case, showing at most two interstitials per process. The first close with
     * a loaded ad shows ad one; the next close with fileOpenCount at 2 or more shows ad two; after
     * that, or for external opens, it finishes at once.
     */
    void finishActivity() {

        if (adShow1 && adShow2 || from_intent) {
            finish();
        } else {


            if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {

                if (fileOpenCount >= 1 && !adShow1) {
                    mInterstitialAd.show();
                    adShow1 = true;
                } else if (adShow1 && fileOpenCount >= 2 && !adShow2) {
                    mInterstitialAd.show();
                    adShow2 = true;
                }
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_reader, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getResources().getString(R.string.search_title));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Setting the plain string back drops earlier highlights before the new ones are added;
     * returning false leaves the SearchView's own submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        if (!"".equals(s) && s.length() >= 1) {
            String text = etReader.getText().toString();
            etReader.setText(null);
            etReader.setText(text);
            setHighLightedText(etReader, s.toLowerCase());
        }
        return false;
    }

    public void setHighLightedText(EditText tv, String textToHighlight) {
        String lowerText = tv.getText().toString().toLowerCase();
        int matchStart = lowerText.indexOf(textToHighlight, 0);
        Spannable wordToSpan = new SpannableString(tv.getText());
        // Restarting at matchStart + 1 also finds overlapping matches, so "aa" in "aaa" highlights
        // from 0 and from 1; the comparison uses lowercased text and query.
        for (int searchFrom = 0; searchFrom < lowerText.length() && matchStart != -1; searchFrom = matchStart + 1) {
            matchStart = lowerText.indexOf(textToHighlight, searchFrom);
            if (matchStart == -1)
                break;
            else {
                int color = this.getResources().getColor(R.color.colorAccent);
                wordToSpan.setSpan(new BackgroundColorSpan(color), matchStart, matchStart + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Typing in the search box does nothing; only a submitted query highlights.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Shares a FileProvider URI with read permission granted to the receiver; content URIs are
        // refused, and a null currentFile throws, which is only logged.
        if (item.getItemId() == R.id.action_share) {

            try {
                if(!from_content_resolver) {
                    File file = new File(currentFile.getAbsolutePath());
                    Uri fileUri = FileProvider.getUriForFile(
                            mContext,
                            getResources().getString(R.string.file_provider_authority),
                            file);


                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareIntent.setType("text/plain");
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    mContext.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_) + file.getName()));
                }else{
                    AppUtils.showToast(mContext, getResources().getString(R.string.file_cannot_shared));
                }
            }catch(Exception mex){
                mex.printStackTrace();
            }


        }else if(item.getItemId() == android.R.id.home){

            // The toolbar up button leaves the same way as back without changes, through
            // finishActivity.
            finishActivity();
        }

        // Returns false for every item, including the two handled above.
        return false;
    }

}
