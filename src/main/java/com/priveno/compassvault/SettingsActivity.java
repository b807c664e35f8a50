/*
 * Runs the settings screen. onCreate binds the rows, fills the duration label and fingerprint
 * switch from stored values, and then wires every row to the shared onClick, which dispatches by
 * view id to a dialog, another activity or an external intent. All reads and writes go through the
 * AppSettings instance kept in prefs, so loadSettings must run before any listener can fire. The
 * fingerprint switch saves its position after a biometric capability check succeeds, and is forced
 * back off and saved off on the known failure codes. The security-question and slideshow dialogs
 * write the question, answer and duration to prefs when a choice is confirmed.
 */
package com.priveno.compassvault;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;

import res.ArrayIds;
import app.compass.LayoutIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

import java.util.Arrays;
import java.util.List;

import util.AppSettings;
import util.AppUtils;

/**
 * One click listener serves all eight setting rows; the fingerprint switch gets its own
 * checked-change listener in setupListeners.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;

    /**
     * Each row is looked up in bindViews and used in setupListeners without a null check, so every
     * one of these ids must exist in the settings layout.
     */
    RelativeLayout fingerprintRow;
    RelativeLayout changePasscodeRow;
    RelativeLayout fakePasscodeRow;
    RelativeLayout slideshowRow;
    RelativeLayout rateRow;
    RelativeLayout securityQuestionRow;
    RelativeLayout clearRow;
    RelativeLayout guideRow;

    Switch fingerprintSwitch;

    /**
     * Shows the duration as "<n> Seconds"; loadSettings writes it from the stored value and the
     * slideshow dialog writes it from the chosen list item.
     */
    TextView durationText;

    AppSettings prefs;
    /**
     * Holds the security-question dialog most recently built; its save and close listeners dismiss
     * through this field, and it is replaced each time that dialog opens.
     */
    AlertDialog dialog;

    // ──────────────────────────────────────────────────────────────────────────
    // Data loading
    // ──────────────────────────────────────────────────────────────────────────

    private void loadSettings() {
        // Kept in a field because every listener and dialog on this screen reads or writes through
        // it.
        prefs = AppSettings.getInstance(this);

        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            // Nothing is done for Xiaomi devices
        }

        // The duration is stored as a string of whole seconds, defaulting to "2"; a stored "6",
        // for example, is shown as "6 Seconds".
        String slideshowDuration = prefs.getString(AppSettings.KEY_SLIDESHOW_DURATION, "2");
        durationText.setText("" + slideshowDuration + " Seconds");

        // No checked-change listener exists yet, because setupListeners runs after this in
        // onCreate, so restoring the switch here neither runs the biometric check nor rewrites the
        // preference.
        fingerprintSwitch.setChecked(prefs.getBoolean(AppSettings.KEY_FINGERPRINT, false));
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Views binding
    // ──────────────────────────────────────────────────────────────────────────

    private void bindViews() {
        // Installed as the support action bar, so its items are delivered to
        // onOptionsItemSelected.
        toolbar = findViewById(ViewIds.settingsToolbar);
        setSupportActionBar(toolbar);

        fingerprintRow = findViewById(ViewIds.fingerprintRow);
        changePasscodeRow = findViewById(ViewIds.changePasscodeRow);
        fakePasscodeRow = findViewById(ViewIds.fakePasscodeRow);
        slideshowRow = findViewById(ViewIds.slideshowRow);
        rateRow = findViewById(ViewIds.rateRow);

        fingerprintSwitch = findViewById(ViewIds.fingerprintSwitch);

        durationText = findViewById(ViewIds.durationText);
        securityQuestionRow = findViewById(ViewIds.securityQuestionRow);
        clearRow = findViewById(ViewIds.clearRow);
        guideRow = findViewById(ViewIds.guideRow);
    }

    /**
     * Opens the guide address with a VIEW intent whose flags launch the handler as a separate
     * document task that is not kept in history. If no app accepts the flagged intent, a plain
     * VIEW intent for the same address is started instead, and that second call is not guarded.
     */
    private void openGuide() {
        String url = "https://guide.example/document";
        Uri guideUri = Uri.parse(url);
        Intent guideIntent = new Intent(Intent.ACTION_VIEW, guideUri);

        guideIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(guideIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://guide.example/document")));
        }
    }

    /**
     * Must follow bindViews and loadSettings: the rows have to be bound already, and the switch
     * state must be restored before its listener exists.
     */
    private void setupListeners() {
        fingerprintRow.setOnClickListener(this);
        changePasscodeRow.setOnClickListener(this);
        fakePasscodeRow.setOnClickListener(this);
        slideshowRow.setOnClickListener(this);
        rateRow.setOnClickListener(this);
        securityQuestionRow.setOnClickListener(this);
        clearRow.setOnClickListener(this);
        guideRow.setOnClickListener(this);

        // Below API 28 the fingerprint row is hidden and the switch gets no listener, so the
        // stored fingerprint flag keeps whatever value it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Asks the biometric manager whether authentication with the given
                    // authenticator flags is possible right now; the result code alone chooses the
                    // branch below, whichever way the switch moved.
                    int resultCode = BiometricManager.from(
                            SettingsActivity.this
                    ).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                    // A result code matching none of these cases does nothing, so the switch keeps
                    // its new position but no value is saved.
                    switch (resultCode) {
                        case BiometricManager.BIOMETRIC_SUCCESS:
                            // Turning the switch on with an enrolled finger, for example, stores
                            // true; each failure branch below stores false.
                            if (isChecked) {
                                prefs.putBoolean(AppSettings.KEY_FINGERPRINT, true);
                            } else {
                                prefs.putBoolean(AppSettings.KEY_FINGERPRINT, false);
                            }
                            break;
                        case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                            // Unchecking fires this listener again with isChecked false, which
                            // reruns the check; the stored flag is cleared with the switch.
                            fingerprintSwitch.setChecked(false);
                            prefs.putBoolean(AppSettings.KEY_FINGERPRINT, false);
                            AppUtils.showMessage(SettingsActivity.this, "Please first add your finger from your phone setting");
                            break;
                        case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                            fingerprintSwitch.setChecked(false);
                            prefs.putBoolean(AppSettings.KEY_FINGERPRINT, false);
                            AppUtils.showToast(SettingsActivity.this, "No hardware found");
                            break;
                        case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                            fingerprintSwitch.setChecked(false);
                            prefs.putBoolean(AppSettings.KEY_FINGERPRINT, false);
                            AppUtils.showToast(SettingsActivity.this, "Hardware not available");
                            break;
                    }
                }
            });
        } else {
            fingerprintRow.setVisibility(View.GONE);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Actions
    // ──────────────────────────────────────────────────────────────────────────

    private void openPlayStore() {
        // Builds a market: URI from this app's package name to open its store listing; if no app
        // handles that scheme, the same listing is opened over http instead.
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
    // Security question dialog
    // ──────────────────────────────────────────────────────────────────────────

    private void showSecurityQuestionDialog() {
        // Read with empty defaults and used only once the check below finds a saved question.
        final String prefQuestion = prefs.getString(AppSettings.KEY_QUESTION, "");
        final String prefAnswer = prefs.getString(AppSettings.KEY_ANSWER, "");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        View questionAlert = getLayoutInflater().inflate(LayoutIds.securityQuestionDialog, null);
        builder.setView(questionAlert);

        final Spinner questionSpinnerV = questionAlert.findViewById(ViewIds.questionSpinner);
        final EditText answerEditTextV = questionAlert.findViewById(ViewIds.answerInput);
        final Button saveButton = questionAlert.findViewById(ViewIds.saveButton);
        final Button closeButton = questionAlert.findViewById(ViewIds.skipButton);

        closeButton.setText("CLOSE");

        // Spinner position 0 is treated as no choice by the save validation, so selectable
        // questions start at index 1.
        final ArrayAdapter adapter = ArrayAdapter.createFromResource(this, ArrayIds.securityQuestions, LayoutIds.spinnerItem);
        questionSpinnerV.setAdapter(adapter);

        // Pre-load saved question and answer if they exist
        if (!prefs.getString(AppSettings.KEY_QUESTION, "null")
                .equalsIgnoreCase("null")) {
            // Both a missing key and the literal string "null", which the signup skip path stores,
            // count as no saved question, and in that case the spinner and answer field stay
            // blank.
            final Resources res = getResources();
            final String[] questions = res.getStringArray(ArrayIds.securityQuestions);

            final List<String> list = Arrays.asList(questions);

            // Matching ignores case and stops at the first hit; if the saved text is not in the
            // array, the spinner stays at position 0 and saving requires choosing again.
            for (int i = 0; i < list.size(); i++) {
                if (prefQuestion.equalsIgnoreCase(list.get(i))) {
                    questionSpinnerV.setSelection(i);
                    break;
                }
            }

            answerEditTextV.setText(prefAnswer);
            // Places the cursor after the prefilled answer, so a five-letter answer leaves it at
            // index 5.
            answerEditTextV.setSelection(
                    answerEditTextV.getText().toString().length()
            );
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation
                if (questionSpinnerV.getSelectedItemPosition() == 0) {
                    // Saving is refused, with the dialog left open, while position 0 is selected
                    // or while the answer is empty after trimming, for example an answer of only
                    // spaces.
                    AppUtils.showToast(SettingsActivity.this, "Please select quetion");
                    return;
                } else if (answerEditTextV.getText().toString().trim().length() < 1) {
                    AppUtils.showToast(SettingsActivity.this, "Please enter Answer");
                    return;
                }

                try {
                    // Any exception from dismissing is swallowed so that the values below are
                    // still saved.
                    dialog.dismiss();
                } catch (Exception e) {
                    // nothing to do here
                }

                // All whitespace is removed, not only at the ends, so "my dog" is stored as
                // "mydog".
                final String answer = answerEditTextV.getText().toString().trim()
                        .replaceAll("\\s", "");

                // The question is saved as the spinner item's text, the same text the preload loop
                // matches when the dialog opens again.
                prefs.putString(
                        AppSettings.KEY_QUESTION,
                        questionSpinnerV.getSelectedItem().toString()
                );

                prefs.putString(AppSettings.KEY_ANSWER, answer);

                AppUtils.showToast(SettingsActivity.this, "Saved");
            }
        });

        // Closing only dismisses; any previously saved question and answer are left unchanged.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        });

        // The field is assigned before the dialog can receive clicks, because both button
        // listeners dismiss through it.
        dialog = builder.create();
        // Back presses and outside taps also close the dialog, and like CLOSE they save nothing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Gives the answer field focus so typing can start there.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                answerEditTextV.requestFocus();
            }
        });
        dialog.show();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Slideshow duration dialog
    // ──────────────────────────────────────────────────────────────────────────

    private void showSlideshowDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        builder.setTitle("Select SlideShow Duration");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                SettingsActivity.this,
                android.R.layout.simple_list_item_activated_1
        );

        // Each label is a number, a space and "Seconds"; the click handler keeps only the part
        // before the first space, so these labels fix which durations can be stored.
        arrayAdapter.add("2 Seconds");
        arrayAdapter.add("4 Seconds");
        arrayAdapter.add("6 Seconds");
        arrayAdapter.add("8 Seconds");
        arrayAdapter.add("10 Seconds");

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Choosing an item updates the label immediately and stores only its number, so "8
        // Seconds" splits into ["8", "Seconds"] and "8" is saved; the cancel listener saves
        // nothing.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                durationText.setText(arrayAdapter.getItem(which));

                String strName = arrayAdapter.getItem(which);
                String[] splited = strName.split(" ");

                prefs.putString(AppSettings.KEY_SLIDESHOW_DURATION, splited[0]);
            }
        });

        builder.show();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Back press
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public void onBackPressed() {
        // Defers entirely to the base class; the home item in onOptionsItemSelected routes through
        // here.
        super.onBackPressed();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Click handler
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public void onClick(View v) {
        // Every bound row has a branch below; clicks from any other view id are ignored.
        int id = v.getId();
        if (id == ViewIds.clearRow) {
            // Stores the constant 2 under the clear key and reports it; this branch changes no
            // other setting.
            prefs.putInt(AppSettings.KEY_CLEAR, 2);
            AppUtils.showToast(SettingsActivity.this, "Cleared");
        } else if (id == ViewIds.changePasscodeRow) {
            startActivity(new Intent(this, ChangePasscodeActivity.class));
        } else if (id == ViewIds.rateRow) {
            openPlayStore();
        } else if (id == ViewIds.slideshowRow) {
            showSlideshowDialog();
        } else if (id == ViewIds.securityQuestionRow) {
            showSecurityQuestionDialog();
        } else if (id == ViewIds.fakePasscodeRow) {
            startActivity(new Intent(this, SetFakePasscodeActivity.class));
        } else if (id == ViewIds.fingerprintRow) {
            // Tapping the row flips the switch, which runs the same biometric check as tapping the
            // switch itself; below API 28 the row is hidden, so this branch cannot run there.
            if (fingerprintSwitch.isChecked()) {
                fingerprintSwitch.setChecked(false);
            } else {
                fingerprintSwitch.setChecked(true);
            }
        } else if (id == ViewIds.guideRow) {
            openGuide();
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must come before loadSettings, which writes into the bound views, and
        // setupListeners comes last so that restoring values does not trigger listeners.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySettings);

        bindViews();
        loadSettings();
        setupListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen the same way the back key does, and the base handler
        // still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
