/*
 * Hosts the settings screen, where the user picks night mode, a note font size, a colour theme and
 * two line display switches, and each choice is written at once to the settings preferences file.
 * onCreate applies the saved theme before inflating the layout, fills in defaults and then calls
 * settingsInit, which reads the saved values, finds the views and wires the listeners. The fields
 * are shared state: settingsInit sets the preference editor, the views and viewGroup that the
 * listeners and dialogs use later. The screen also loads a banner ad and has click handlers for
 * rating, sharing, the license notice, privacy and email.
 */
package com.velbetec.notessticky.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.DefaultsSettings;
import com.velbetec.notessticky.R;
import com.velbetec.notessticky.Utils.ThemeUtils;

public class SettingsActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();

    private SharedPreferences sharedPreferences;
    /**
     * Holds the current night mode; deepChangeTextColor reads it to choose between the night and
     * day text colours.
     */
    private boolean nightBool = false;
    private boolean showLineNumber = false;
    private boolean showLines = false;
    private Switch nightSwitch;
    private TextView tv_app_theme, tv_info, tv_font, tv_font_size_title,tvEmailIntent;
    SharedPreferences.Editor editor;
    private Switch showLineNumSwitch;
    private Switch showLinesSwitch;
    /**
     * Theme number from 1 to 6; the theme dialog shows it as list index app_theme - 1.
     */
    private int app_theme = DefaultsSettings.DEFAULT_THEME;
    private int font_size = 16;
    private CardView iv_theme;
    String info;
    ConstraintLayout constraintLayout;
    Toast toast;
    ViewGroup viewGroup;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // supporting theme feature
        sharedPreferences = getSharedPreferences(Constants.SETTINGS_PREF_KEY, Context.MODE_PRIVATE);
        // If no theme has been saved yet, app_theme keeps DefaultsSettings.DEFAULT_THEME.
        if (sharedPreferences.contains(Constants.THEME_KEY))
            app_theme = sharedPreferences.getInt(Constants.THEME_KEY, DefaultsSettings.DEFAULT_THEME);

        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // take its colours; a new choice only shows after recreate().
        ThemeUtils.onActivityCreateSetTheme(this, app_theme);
        // finished theme feature
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Starting values that settingsInit replaces with any saved value, so it has to run after
        // these lines; line numbers default to shown and the font size to the resource integer.
        nightBool = false;
        showLineNumber = true;
        showLines = false;
        font_size = getResources().getInteger(R.integer.text_size_reader);
        info = getResources().getString(R.string.my_info);
        // Banner ad initialization
        initBannerAd();
        settingsInit();
        // Day mode needs no recolouring here because the layout's own colours are used; viewGroup
        // and constraintLayout are only set inside settingsInit, so this check has to come after
        // that call.
        if (nightBool){
            constraintLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            deepChangeTextColor(viewGroup);
        }
    }

    /**
     * Walks the view tree depth first and sets the text colour of every TextView; since Switch is
     * a TextView subclass, the switch labels change too. In night mode all text turns white; in
     * day mode text returns to the normal text colour.
     */
    public void deepChangeTextColor(ViewGroup inputGroupView){
        if(nightBool){
            for(int i=0; i< inputGroupView.getChildCount(); i++){
                View child = inputGroupView.getChildAt(i);
                if(child instanceof TextView){
                    ((TextView)child).setTextColor(getResources().getColor(R.color.whiteColor));
                }else if(child instanceof ViewGroup){
                    // Only ViewGroups are searched further; a leaf view that is not a TextView is
                    // left alone.
                    deepChangeTextColor((ViewGroup)child);
                }
            }
        }else {
            for(int i=0; i< inputGroupView.getChildCount(); i++){
                View child = inputGroupView.getChildAt(i);
                if(child instanceof TextView){
                    // The email link gets back its own colour in day mode.
                    if(child.getId()!=R.id.tv_emailIntent) {
                        ((TextView) child).setTextColor(getResources().getColor(R.color.textColor));
                    } else {
                        ((TextView) child).setTextColor(getResources().getColor(R.color.colorPrimary));
                    }

                }else if(child instanceof ViewGroup){
                    deepChangeTextColor((ViewGroup)child);
                }
            }
        }
    }

    /**
     * Reads each saved setting only when its key exists, so a missing key keeps the value set in
     * onCreate, then finds the views and attaches the listeners. It must run after setContentView,
     * or findViewById returns null.
     */
    private void settingsInit() {
        if (sharedPreferences.contains(Constants.FONT_SIZE_KEY))
            font_size = sharedPreferences.getInt(Constants.FONT_SIZE_KEY, font_size);
        if (sharedPreferences.contains(Constants.NIGHT_MODE_KEY))
            nightBool = sharedPreferences.getBoolean(Constants.NIGHT_MODE_KEY, DefaultsSettings.NIGHT_MODE);
        if (sharedPreferences.contains(Constants.SHOW_LINE_NUM_KEY))
            showLineNumber = sharedPreferences.getBoolean(Constants.SHOW_LINE_NUM_KEY, DefaultsSettings.SHOW_LINE_NUMBERS);
        if (sharedPreferences.contains(Constants.SHOW_LINES_KEY))
            showLines = sharedPreferences.getBoolean(Constants.SHOW_LINES_KEY, DefaultsSettings.SHOW_LINES);
        viewGroup = findViewById(R.id.setting_linear);
        constraintLayout = findViewById(R.id.settings_constraint_parent_layout);
        // One editor serves every listener and dialog on this screen; each change calls commit(),
        // which writes the file before returning.
        editor = sharedPreferences.edit();
        // night mode switch
        nightSwitch = findViewById(R.id.switchNight);
        // The switch is set before its listener is attached, so loading the saved state does not
        // write it back or recolour the views.
        nightSwitch.setChecked(nightBool);
        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(Constants.NIGHT_MODE_KEY, isChecked);
                editor.commit();
                nightBool = isChecked;
                // The parent background switches between the night background and white, then the
                // text colours follow so they stay readable.
                if (nightBool){
                    constraintLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
                }else{
                    constraintLayout.setBackgroundColor(getResources().getColor(R.color.whiteColor));
                }

                deepChangeTextColor(viewGroup);

            }
        });
        // font size dialog
        tv_font = findViewById(R.id.tv_font_size);
        // Shows the current size as a bare number, e.g. "16".
        tv_font.setText(String.valueOf(font_size));
        tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontDialog();
            }
        });
        //font size title text view
        tv_font_size_title = findViewById(R.id.tv_font_size_title);
        // The title and the value both open the same font dialog.
        tv_font_size_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontDialog();
            }
        });
        // show dialog for app theme
        tv_app_theme = findViewById(R.id.tv_app_theme);
        tv_app_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeDialog();

            }
        });
        // show theme for card colour
        iv_theme = findViewById(R.id.iv_theme);
        // Paints the theme preview card for the theme loaded in onCreate.
        setImageViewColor();
        iv_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeDialog();
            }
        });
        // show line number
        showLineNumSwitch = findViewById(R.id.switch_shoe_line_number);
        // As with night mode, the saved state is set before the listener, so nothing is written on
        // load.
        showLineNumSwitch.setChecked(showLineNumber);
        showLineNumSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(Constants.SHOW_LINE_NUM_KEY, isChecked);
                editor.commit();
            }
        });

        showLinesSwitch = findViewById(R.id.switch_show_lines);
        showLinesSwitch.setChecked(showLines);
        showLinesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(Constants.SHOW_LINES_KEY, isChecked);
                editor.commit();
            }
        });
        // about textViews
        tv_info = findViewById(R.id.tv_about);
        tvEmailIntent = findViewById(R.id.tv_emailIntent);
        // The about text comes from a string resource; showHideInfo toggles it.
        tv_info.setText(info);
        // action up enable
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // font size dialog builder
    private void showFontDialog() {
        // The dialog index maps by position to the sizes in the switch below, so the two lists
        // have to stay in the same order and length.
        CharSequence fontArray[] = new CharSequence[]{" 12 ", " 14 ", " 16 ", " 18 ", " 20 ", " 22 ", " 24 ", " 26 ", " 28 ", " 30 ", " 32 ", " 36 ", " 40 "};
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);

        builder.setTitle(getResources().getString(R.string.font_dialog_title));
        // Passing -1 means no entry starts checked, even if one matches the current size.
        builder.setSingleChoiceItems(fontArray, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selected) {
                // Each index gives its size, e.g. index 5 (" 22 ") gives font_size = 22; an index
                // out of range leaves the previous size, which is still saved.
                switch (selected) {
                    case 0:
                        font_size = 12;
                        break;
                    case 1:
                        font_size = 14;
                        break;
                    case 2:
                        font_size = 16;
                        break;
                    case 3:
                        font_size = 18;
                        break;
                    case 4:
                        font_size = 20;
                        break;
                    case 5:
                        font_size = 22;
                        break;
                    case 6:
                        font_size = 24;
                        break;
                    case 7:
                        font_size = 26;
                        break;
                    case 8:
                        font_size = 28;
                        break;
                    case 9:
                        font_size = 30;
                        break;
                    case 10:
                        font_size = 32;
                        break;
                    case 11:
                        font_size = 36;
                        break;
                    case 12:
                        font_size = 40;
                        break;
                    default:
                        // nothing
                }
                editor.putInt(Constants.FONT_SIZE_KEY, font_size);
                editor.commit();
                dialog.dismiss();
                // The label is refreshed after saving, so the screen shows the new size without
                // reopening.
                tv_font.setText(String.valueOf(font_size));
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Colours the preview card for themes 1 to 6; any other number leaves the card colour
     * unchanged.
     */
    private void setImageViewColor() {
        if (app_theme == 1) {
            iv_theme.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (app_theme == 2) {
            iv_theme.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryRed));
        } else if (app_theme == 3) {
            iv_theme.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryBlackGrey));
        } else if (app_theme == 4) {
            iv_theme.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryBlue));
        } else if (app_theme == 5) {
            iv_theme.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryIndigo));
        } else if (app_theme == 6) {
            iv_theme.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryORange));
        }
    }

    /**** show theme dialog implementation ++++*/
    private void showThemeDialog() {
        String[] themeList = getResources().getStringArray(R.array.theme_list);

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(getResources().getString(R.string.thme_dialog_title));
        // The checked entry is app_theme - 1, so theme 1 opens with the first list row selected.
        builder.setSingleChoiceItems(themeList, app_theme - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selected) {

                // List index plus one gives the theme number, e.g. the third row (index 2) gives
                // theme 3.
                switch (selected) {
                    case 0:
                        app_theme = 1;
                        break;
                    case 1:
                        app_theme = 2;
                        break;
                    case 2:
                        app_theme = 3;
                        break;
                    case 3:
                        app_theme = 4;
                        break;
                    case 4:
                        app_theme = 5;
                        break;
                    case 5:
                        app_theme = 6;
                        break;

                }
                editor.putInt(Constants.THEME_KEY, app_theme);
                editor.commit();
                dialog.dismiss();
                // recreate() runs onCreate again so that ThemeUtils applies the new theme before
                // the views are inflated; the card colour and all other settings are reloaded from
                // preferences then.
                recreate();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**** adding banner +****/
    private void initBannerAd() {
        try {
        // The banner ID comes from a string resource; any exception while building or loading the
        // ad is printed and the screen goes on without a banner.
        adView = new AdView(this, getResources().getString(R.string.fan_banner_id), AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        adView.loadAd();
        adView.setAdListener(new AdListener(){

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The view is added to the container only once an ad has loaded; on error nothing
                // is added and the container stays as laid out.
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**** adding banner finished ++++*/
    @Override
    protected void onDestroy() {
        // adView is null if the ad setup threw before it was created, hence the check before
        // destroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*** action up item selected +++++*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow closes this screen; other menu items are reported as not
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * This onclick method is for rating the app
     * Once clicked it will take to the user to the playstore
     */
    public void rateUs(View view) {
        // Builds a market scheme link to this app's own store page from the package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // As in moreApps, a device with no app for the market scheme ignores the tap.
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This onclick method is used for finding our apps in the play store.
     * Opens up a page with a filtered publisher search
     */
    public void moreApps(View view) {
        try {

            // Opens a publisher search in the market app; any exception, including no matching
            // app, is printed and the tap does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "\"Sample Publisher\"")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This onclick method is used to share the app
     * User can choose means of sharing like:text/mail/various social sharing accounts.
     */
    public void shareApp(View view) {
        // Sends plain text made of the store details address followed by this app's package name;
        // the system lets the user choose the receiving app.
        final String appPackageName = getPackageName();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this App at: https://play.google.com/store/apps/details?id=" + appPackageName);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * This onclick method shows or hides the information relative to the developer
     */
    public void showHideInfo(View view) {
        // The email link follows the visibility of tv_info, so the two always show or hide
        // together.
        if (tv_info.getVisibility() == View.VISIBLE) {
            tv_info.setVisibility(View.GONE);
            tvEmailIntent.setVisibility(View.GONE);
        } else {
            tv_info.setVisibility(View.VISIBLE);
            tvEmailIntent.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Custom Dialog showing the open source license notice
     */
    public void showNoticeDialog(View view){

        final Dialog dialog = new Dialog(this);
        // Cancelable, so back or a tap outside closes the notice as well as the OK text.
        dialog.setCancelable(true);
        dialog.setTitle("Open Source License");
        // The content view must be set before findViewById on the dialog, or the OK view would not
        // be found.
        dialog.setContentView(R.layout.notice_layout);
        TextView ok = dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showPrivacyPolicylink(View view){
        try {
            // The privacy address comes from a string resource; if no app can open it, the
            // exception is printed.
            String url = getResources().getString(R.string.privacy_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void openEmailIntet(View view){
        try {
            // ACTION_SENDTO with a mailto URI limits the targets to apps that handle email, and
            // the chooser lets the user pick one with the subject and an empty body filled in.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto","support@developer.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
