/*
 * Serves as the vault's home screen: four cards open the image, video, audio and note sections,
 * and a toolbar item opens settings unless they are locked. onCreate binds views and listeners
 * once. onResume runs on every return, performs the one-time first-launch step, and then uses the
 * stored launch count and rated flag to choose between the rate prompt and a Unity ad. The ad is
 * gated by static flags in AppUtils, so once one has started, later resumes skip it while those
 * flags keep their values.
 */
package com.priveno.compassvault;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.priveno.compassvault.Audio.AudioFoldersActivity;
import com.priveno.compassvault.Image.ImageFoldersActivity;
import com.priveno.compassvault.Note.NoteListActivity;
import com.priveno.compassvault.Video.VideoFoldersActivity;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.compass.LayoutIds;
import app.compass.MenuIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

import util.AppSettings;
import util.AppUtils;
import util.StorageHelper;

/**
 * VaultActivity — main vault screen.
 *
 * Lets user navigate to Images, Video, Audio or Notes.
 *
 * Features:
 *   - Rate dialog appears once the stored launch count reaches 4 if the app has not been rated yet
 *   - Otherwise an ad is shown if ads are enabled and none has been shown yet
 */
public class VaultActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;

    LinearLayout imageCard;
    LinearLayout videoCard;
    LinearLayout audioCard;
    LinearLayout noteCard;

    LinearLayout adContainer;

    boolean rateShown;

    AppSettings prefs;
    /**
     * Recreated and initialised on every resume, before anything calls it.
     */
    StorageHelper adHelper;
    /**
     * Holds the most recent rate dialog; a new one is built each time the prompt is due.
     */
    AlertDialog rateDialog;

    // ──────────────────────────────────────────────────────────────────────────
    // Placeholder — does nothing
    // ──────────────────────────────────────────────────────────────────────────

    private void setupExtras() {
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Rate dialog
    // ──────────────────────────────────────────────────────────────────────────

    private void showRateDialog() {
        // The checkbox sits in the inflated view, and both click listeners below read it, so
        // "don't ask again" is recorded whichever way the dialog is answered.
        View view = getLayoutInflater().inflate(LayoutIds.rateDialog, null);
        final CheckBox dontAskAgain = view.findViewById(ViewIds.dontAskAgainCheck);
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(this, StyleIds.dialogTheme);
        dialogBuilder.setTitle("Like this app?");
        dialogBuilder.setMessage("Give 5 star on play store.");
        dialogBuilder.setView(view);
        dialogBuilder.setPositiveButton("GIVE 5 STAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // KEY_RATED is set only when the box is ticked; otherwise the prompt comes back
                // once the stored launch count, reset to 0 in onResume, reaches 4 again.
                if (dontAskAgain.isChecked()) {
                    prefs.putBoolean(AppSettings.KEY_RATED, true);
                }
                openPlayStore();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (dontAskAgain.isChecked()) {
                    prefs.putBoolean(AppSettings.KEY_RATED, true);
                }
            }
        });
        rateDialog = dialogBuilder.create();
        rateDialog.show();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Views
    // ──────────────────────────────────────────────────────────────────────────

    private void bindViews() {
        toolbar = findViewById(ViewIds.vaultToolbar);
        setSupportActionBar(toolbar);

        imageCard = findViewById(ViewIds.imageCard);
        videoCard = findViewById(ViewIds.videoCard);
        audioCard = findViewById(ViewIds.audioCard);
        noteCard = findViewById(ViewIds.noteCard);

        adContainer = findViewById(ViewIds.adContainer);
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Ads
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Shows a Unity ad only if:
     *   - adsEnabled is true
     *   - adShown is false (no ad has been shown yet)
     */
    private void showAd() {
        try {
            // Both flags are static fields of AppUtils, so their values carry across VaultActivity
            // instances within the process.
            if (AppUtils.adsEnabled && !AppUtils.adShown) {
                UnityAds.show(
                        this,
                        AppUtils.adPlacementId,
                        new IUnityAdsShowListener() {
                            // A failed show leaves adShown false, so a later resume tries again.
                            @Override
                            public void onUnityAdsShowFailure(
                                    String placementId,
                                    UnityAds.UnityAdsShowError error,
                                    String message) {
                            }

                            @Override
                            public void onUnityAdsShowStart(String placementId) {
                                AppUtils.adShown = true; // marked here only if ad actually started
                            }

                            @Override
                            public void onUnityAdsShowClick(String placementId) {
                            }

                            @Override
                            public void onUnityAdsShowComplete(
                                    String placementId,
                                    UnityAds.UnityAdsShowCompletionState state) {
                                // Ad finished — adShown stays true
                            }
                        }
                );
            }
        } catch (Exception e) {
            // Ignore failures so the app keeps running
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Actions
    // ──────────────────────────────────────────────────────────────────────────

    private void setupListeners() {
        // All four cards share the single onClick.
        imageCard.setOnClickListener(this);
        videoCard.setOnClickListener(this);
        audioCard.setOnClickListener(this);
        noteCard.setOnClickListener(this);
    }

    private void openPlayStore() {
        // Opens this app's store listing through the market: scheme, falling back to the http
        // listing when no app handles that scheme.
        String appPackageName = getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Click handling
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public void onClick(View v) {
        Intent intent;

        // Each card starts its section on top of the vault, which stays in the back stack; any
        // other view id is ignored.
        int id = v.getId();
        if (id == ViewIds.imageCard) {
            // Image card → Image Folder list
            intent = new Intent(this, ImageFoldersActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.videoCard) {
            // Video card → Video Folder list
            intent = new Intent(this, VideoFoldersActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.audioCard) {
            // Audio card → Audio Folder list
            intent = new Intent(this, AudioFoldersActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.noteCard) {
            // Note card → Note list
            intent = new Intent(this, NoteListActivity.class);
            startActivity(intent);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityVault);

        // prefs is set before views and listeners are wired, so every later callback, including
        // onResume, can use it.
        prefs = AppSettings.getInstance(this);

        bindViews();
        setupExtras();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the settings item handled in onOptionsItemSelected.
        getMenuInflater().inflate(MenuIds.vaultMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles action bar menu clicks.
     * The settings item opens SettingsActivity unless settings are locked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.settingsItem) {
            if (!AppUtils.isFakeMode) {
                Intent intent = new Intent(
                        VaultActivity.this, SettingsActivity.class
                );
                startActivity(intent);
            }
            // If locked, do nothing
        }
        // The base result is returned for every item, including a settings tap that was blocked.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every resume — this is where the first-launch step, ads and rate dialog are decided.
     *
     * Flow:
     *   1. adHelper.init()
     *   2. On the very first launch (KEY_FIRST_LAUNCH not yet true) the flag is set and
     *      adHelper.showIntro() is called
     *   3. If launch count >= 4:
     *        - If not rated  → reset count to 0, set rateShown=true, show rate dialog
     *        - If rated      → show ad normally
     *   4. If launch count < 4 → show ad normally
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Replaced on each resume, and initialised before the first-launch check may call
        // showIntro on it.
        adHelper = new StorageHelper(this);
        adHelper.init();

        // The flag is saved before showIntro is called, so the intro step runs on one resume only.
        if (!prefs.getBoolean(AppSettings.KEY_FIRST_LAUNCH, false)) {
            // First launch only
            prefs.putBoolean(AppSettings.KEY_FIRST_LAUNCH, true);
            adHelper.showIntro();
        }

        // With a stored count of 5 and KEY_RATED false, the count becomes 0 and the rate dialog
        // shows with no ad on that resume; with KEY_RATED true the count stays 5 and the ad path
        // runs.
        if (prefs.getInt(AppSettings.KEY_LAUNCH_COUNT, 0) >= 4) {
            if (!prefs.getBoolean(AppSettings.KEY_RATED, false)) {
                // Launch count reached and not rated — ask now
                prefs.putInt(AppSettings.KEY_LAUNCH_COUNT, 0);
                rateShown = true;
                showRateDialog();
            } else {
                // Already rated — just show ad
                showAd();
            }
        } else {
            // Not yet at rate threshold — show ad
            showAd();
        }
    }
}
