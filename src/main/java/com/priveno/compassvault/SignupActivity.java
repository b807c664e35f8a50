/*
 * Runs first-time passcode setup on a ten-key pad. Each digit key in onClick appends to passcode
 * and calls checkPasscode, which fills the matching dot and, at four digits, remembers the first
 * entry, saves the code once the repeat matches, or starts over. A match hides the keypad and
 * opens the security-question dialog. That dialog's save or skip buttons write the answer fields
 * and the signed-up flag to AppSettings, start VaultActivity and finish this screen. The answered
 * flag links the buttons to the dismiss listener, so closing the dialog any other way calls
 * onBackPressed.
 */
package com.priveno.compassvault;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import res.ArrayIds;
import app.compass.DrawableIds;
import app.compass.LayoutIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

import util.AppSettings;
import util.AppUtils;

/**
 * SignupActivity — passcode setup screen.
 *
 * Flow: Enter passcode → Confirm passcode → Set security question → Enter vault.
 *
 * Passcode validation:
 *   - 4 digits
 *   - Entered twice and must match before saving
 *   - Stored in AppSettings after confirmation
 *
 * Security question:
 *   - Optional — user can skip by tapping skip button
 *   - If answered, stored in AppSettings
 *   - Shown in a dialog after passcode is confirmed
 */
public class SignupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every key, backspace included, is routed to this activity's onClick, where the view id
     * identifies which key was pressed.
     */
    private FrameLayout key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;

    // Dot indicators showing how many digits have been entered
    private TextView dot1, dot2, dot3, dot4;

    /**
     * Prompt above the dots; checkPasscode switches it between the first-entry and confirmation
     * wording.
     */
    private TextView title;
    private FrameLayout keyBackspace;
    /**
     * Hidden once both entries match, just before the security-question dialog opens.
     */
    private LinearLayout passcodeContainer;

    // Holds the first passcode entry while waiting for confirmation
    // Reset to null when confirmation fails
    String firstPasscode = null;

    // Current digits entered so far
    String passcode = "";

    /**
     * Set by initPrefs in onCreate before any key listener is attached, so it is ready before the
     * first digit can arrive.
     */
    AppSettings prefs;
    /**
     * Security-question dialog; the save and skip listeners dismiss through this field.
     */
    AlertDialog dialog;

    // Set once the security question is saved or skipped, so dismissing the dialog does not go back
    boolean answered;

    // ──────────────────────────────────────────────────────────────────────────
    // Initialization
    // ──────────────────────────────────────────────────────────────────────────

    private void initPrefs() {
        // Store that receives the passcode, the security question and answer, and the signed-up
        // flag.
        prefs = AppSettings.getInstance(this);
    }

    private void bindViews() {
        // Every view bound here is used without a null check, so each id must exist in the signup
        // layout.
        passcodeContainer = findViewById(ViewIds.passcodeContainer);
        key1 = findViewById(ViewIds.key1);
        key2 = findViewById(ViewIds.key2);
        key3 = findViewById(ViewIds.key3);
        key4 = findViewById(ViewIds.key4);
        key5 = findViewById(ViewIds.key5);
        key6 = findViewById(ViewIds.key6);
        key7 = findViewById(ViewIds.key7);
        key8 = findViewById(ViewIds.key8);
        key9 = findViewById(ViewIds.key9);
        key0 = findViewById(ViewIds.key0);
        title = findViewById(ViewIds.titleText);
        keyBackspace = findViewById(ViewIds.keyBackspace);

        dot1 = findViewById(ViewIds.dot1);
        dot2 = findViewById(ViewIds.dot2);
        dot3 = findViewById(ViewIds.dot3);
        dot4 = findViewById(ViewIds.dot4);

        // Not shown on the signup screen
        findViewById(ViewIds.signupHiddenView).setVisibility(View.GONE);
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Passcode logic
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Called after every digit is added.
     * Handles the two-step signup flow:
     *
     * Step 1 — User enters passcode for first time:
     *   - firstPasscode == null
     *   - Stores passcode, resets keypad after 600ms, shows "Confirm Passcode"
     *
     * Step 2 — User re-enters the same passcode to confirm:
     *   - firstPasscode != null
     *   - If match   → save to prefs, show security question dialog
     *   - If no match → reset both states, show error toast, restart entry
     */
    private void checkPasscode() {
        // Only the dot for the new length is filled, since each call follows exactly one appended
        // digit; going from "12" to "123", for example, fills dot3 alone.
        if (passcode.length() == 1) {
            dot1.setBackgroundResource(DrawableIds.dotFilled);
        } else if (passcode.length() == 2) {
            dot2.setBackgroundResource(DrawableIds.dotFilled);
        } else if (passcode.length() == 3) {
            dot3.setBackgroundResource(DrawableIds.dotFilled);
        } else if (passcode.length() == 4) {
            dot4.setBackgroundResource(DrawableIds.dotFilled);

            if (firstPasscode == null) {
                // Step 1 complete — store first entry and ask user to confirm
                firstPasscode = passcode;
                // The delay leaves all four dots filled briefly before they clear; a no-argument
                // Handler posts to the looper of the thread creating it, here the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPasscode();
                        title.setText("Confirm Passcode");
                    }
                }, 600);

            } else if (firstPasscode.equals(passcode)) {
                // Step 2 complete — passcodes match, save and continue
                passcodeContainer.setVisibility(View.GONE);
                // Stored under KEY_PASSCODE as the four-digit string just entered; the signed-up
                // flag is not written until the dialog's save or skip.
                prefs.putString(AppSettings.KEY_PASSCODE, passcode);
                AppUtils.showToast(SignupActivity.this, "saved");
                // Past this point the keypad is hidden, so the dialog is the only way forward.
                showSecurityQuestionDialog();

            } else {
                // Step 2 failed — passcodes do not match, restart from step 1
                firstPasscode = null;
                resetPasscode();
                // The toast is shown through the application context rather than this activity.
                Toast.makeText(
                        getApplicationContext(),
                        "Passcode not match" + passcode,
                        Toast.LENGTH_SHORT
                ).show();
                // The prompt returns to the first-entry wording, which matches the cleared
                // firstPasscode.
                title.setText("Enter 4 digit Passcode");
            }
        }
    }

    /**
     * All eleven keys share the single onClick, which tells them apart by view id.
     */
    private void setupKeypad() {
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        keyBackspace.setOnClickListener(this);
    }

    /**
     * Clears the entered passcode and resets all dots to inactive state.
     * Called:
     *   - Between step 1 and step 2 (600ms delay)
     *   - After a failed confirmation attempt
     */
    private void resetPasscode() {
        // With nothing entered the dots are left as they are; passcode is never null in this
        // class, because it starts as "" and is only reassigned from concatenation or substring.
        if (passcode != null && passcode.length() > 0) {
            passcode = "";

            dot1.setBackgroundResource(DrawableIds.dotEmpty);
            dot2.setBackgroundResource(DrawableIds.dotEmpty);
            dot3.setBackgroundResource(DrawableIds.dotEmpty);
            dot4.setBackgroundResource(DrawableIds.dotEmpty);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Security question dialog
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Shows a dialog asking the user to set a security question and answer.
     * This is optional — user can tap skip to proceed without it.
     *
     * If answered:
     *   - Saves question and answer to AppSettings
     *   - Marks KEY_SIGNED_UP as true
     *   - Navigates to VaultActivity
     *
     * If skipped:
     *   - Saves "null" for both question and answer in AppSettings
     *   - Marks KEY_SIGNED_UP as true
     *   - Navigates to VaultActivity
     *
     * If the dialog is dismissed without answering or skipping:
     *   - answered flag stays false
     *   - onBackPressed() is called
     */
    private void showSecurityQuestionDialog() {
        // Built over the same security-question layout the settings screen uses, with its second
        // button acting as skip here.
        final AlertDialog.Builder builder = new AlertDialog.Builder(SignupActivity.this, StyleIds.dialogTheme);

        LayoutInflater inflater = SignupActivity.this.getLayoutInflater();
        View alertView = inflater.inflate(LayoutIds.securityQuestionDialog, null);
        builder.setView(alertView);

        final Spinner questionSpinner = alertView.findViewById(ViewIds.questionSpinner);
        final EditText answerEditText = alertView.findViewById(ViewIds.answerInput);
        final Button saveButton = alertView.findViewById(ViewIds.saveButton);
        final Button skipButton = alertView.findViewById(ViewIds.skipButton);

        // Populate spinner with the security questions from resources
        final ArrayAdapter questionAdapter = ArrayAdapter.createFromResource(
                SignupActivity.this, ArrayIds.securityQuestions, LayoutIds.spinnerItem);
        questionSpinner.setAdapter(questionAdapter);

        // A spinner at position 0, meaning no question chosen, or a blank answer returns early,
        // with the dialog still open.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate question was selected
                if (questionSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(SignupActivity.this, "Please select quetion");
                    return;
                }
                else if (answerEditText.getText().toString().trim().length() < 1) {
                    AppUtils.showToast(SignupActivity.this, "Please enter Answer");
                    return;
                }

                // Set before dismissing so the dismiss listener sees it and does not call
                // onBackPressed.
                answered = true;

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // ignored
                }

                // Remove all whitespace from answer before saving
                final String answer = answerEditText.getText()
                        .toString().trim().replaceAll("\\s", "");

                // Saved as the displayed question text, which the settings screen later matches to
                // reselect the spinner.
                prefs.putString(
                        AppSettings.KEY_QUESTION,
                        questionSpinner.getSelectedItem().toString());
                prefs.putString(AppSettings.KEY_ANSWER, answer);
                // The signed-up flag is written only here and in the skip listener, each time
                // after the answer fields.
                prefs.putBoolean(AppSettings.KEY_SIGNED_UP, true);

                // finish removes the signup screen, so going back from the vault does not return
                // to it.
                startActivity(new Intent(SignupActivity.this, VaultActivity.class));
                finish();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismissing for the same reason as in the save listener.
                answered = true;

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // ignored
                }

                // Save question and answer as "null" strings
                // Null check elsewhere treats the string "null" as unset
                prefs.putString(AppSettings.KEY_QUESTION, "null");
                prefs.putString(AppSettings.KEY_ANSWER, "null");
                // Skipping still marks signup as complete, so a skipped question does not block
                // reaching the vault.
                prefs.putBoolean(AppSettings.KEY_SIGNED_UP, true);

                // Same exit as the save path: open the vault, then close this screen.
                startActivity(new Intent(SignupActivity.this, VaultActivity.class));
                finish();
            }
        });

        // Assigned before any button can be tapped, because both listeners dismiss through this
        // field.
        dialog = builder.create();
        // Back presses and outside taps may close the dialog; on those paths answered stays false,
        // the passcode saved earlier remains stored, and KEY_SIGNED_UP is not written.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // If dismissed without saving or skipping, go back
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a dismissal that came from neither button reaches onBackPressed.
                if (!answered) {
                    onBackPressed();
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Gives the answer field focus so typing can start there.
                answerEditText.requestFocus();
            }
        });
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Click handler
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Appends the tapped digit and updates the dots; backspace removes the last digit.
     */
    @Override
    public void onClick(View v) {
        // Clicks from views other than the keys fall through every branch and do nothing.
        int id = v.getId();
        // Each digit branch returns early at its length limit; otherwise it appends one character
        // and calls checkPasscode, which fills the dot for the new length.
        if (id == ViewIds.key1) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "1";
            checkPasscode();
        } else if (id == ViewIds.key2) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "2";
            checkPasscode();
        } else if (id == ViewIds.key3) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "3";
            checkPasscode();
        } else if (id == ViewIds.key4) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "4";
            checkPasscode();
        } else if (id == ViewIds.key5) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "5";
            checkPasscode();
        } else if (id == ViewIds.key6) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "6";
            checkPasscode();
        } else if (id == ViewIds.key7) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "7";
            checkPasscode();
        } else if (id == ViewIds.key8) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "8";
            checkPasscode();
        } else if (id == ViewIds.key9) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "9";
            checkPasscode();
        } else if (id == ViewIds.key0) {
            if (passcode.length() >= 4) return;
            passcode = passcode + "0";
            checkPasscode();
        } else if (id == ViewIds.keyBackspace) {
            // An empty entry ignores backspace; otherwise only the dot for the removed position is
            // emptied, so removing the third digit of "123" leaves length 2 and clears dot3.
            // firstPasscode is untouched, so during confirmation backspace edits only the second
            // entry.
            if (passcode.length() == 0) return;
            // Remove last character and update dot indicators
            passcode = passcode.substring(0, passcode.length() - 1);
            if (passcode.length() == 3) {
                dot4.setBackgroundResource(DrawableIds.dotEmpty);
            } else if (passcode.length() == 2) {
                dot3.setBackgroundResource(DrawableIds.dotEmpty);
            } else if (passcode.length() == 1) {
                dot2.setBackgroundResource(DrawableIds.dotEmpty);
            } else if (passcode.length() == 0) {
                dot1.setBackgroundResource(DrawableIds.dotEmpty);
            }
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews and initPrefs run before setupKeypad, so no key press can reach checkPasscode
        // before the dots and prefs exist.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySignup);

        bindViews();
        initPrefs();
        setupKeypad();
    }
}
