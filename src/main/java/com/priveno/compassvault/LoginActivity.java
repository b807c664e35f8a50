/*
 * Passcode keypad that unlocks the vault. setupScreen caches the real and fake passcodes and may
 * start a biometric prompt. Each digit key appends to enteredPasscode, and onDigitEntered fills
 * one dot per digit. At four digits it compares the input with the real passcode first, then the
 * fake one, and sets AppUtils.isFakeMode before openVault starts VaultActivity and finishes this
 * screen. A wrong code clears the input. A forgot link appears only when a security question is
 * stored; it checks the answer, then saves a new real passcode and refreshes the cached copy used
 * by the keypad.
 */
package com.priveno.compassvault;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;

import biometric.BiometricCallback;
import biometric.BiometricHelper;
import util.AppSettings;
import util.AppUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    AppSettings prefs;

    private FrameLayout key1Frame;
    private FrameLayout key2Frame;
    private FrameLayout key3Frame;
    private FrameLayout key4Frame;
    private FrameLayout key5Frame;
    private FrameLayout key6Frame;
    private FrameLayout key7Frame;
    private FrameLayout key8Frame;
    private FrameLayout key9Frame;
    private FrameLayout key0Frame;
    private FrameLayout backspaceFrame;

    private TextView dot1;
    private TextView dot2;
    private TextView dot3;
    private TextView dot4;
    private TextView titleText;
    TextView forgotText;

    /**
     * Cached from prefs in setupScreen; when the stored real passcode changes here, realPasscode
     * must be re-read, as the forgot dialog does.
     */
    String realPasscode = "";
    String fakePasscode = "";
    /**
     * Digits typed so far; the number of filled dots always mirrors its length.
     */
    String enteredPasscode = "";
    /**
     * Holds the most recent forgot dialog so its save button can dismiss it.
     */
    AlertDialog forgotDialog;
    BiometricHelper biometricHelper;


    /**
     * Must run after bindViews because it writes titleText and forgotText.
     */
    private void setupScreen() {
        prefs = AppSettings.getInstance(this);
        realPasscode = prefs.getString(AppSettings.KEY_PASSCODE, "");
        fakePasscode = prefs.getString(AppSettings.KEY_FAKE_PASSCODE, "");
        titleText.setText("Enter Passcode");

        // Biometric unlock is attempted only on Android P and above and only when enabled in
        // settings. In every other case biometricHelper stays null, which onPause checks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (prefs.getBoolean(AppSettings.KEY_BIOMETRIC, false)) {
                biometricHelper = new BiometricHelper(this, new BiometricCallback() {

                    @Override
                    public void onSdkVersionNotSupported() {

                    }

                    @Override
                    public void onBiometricAuthenticationNotSupported() {

                    }

                    @Override
                    public void onAuthenticationSuccessful(BiometricPrompt.AuthenticationResult result) {

                        // A successful biometric match always opens the real vault, never fake
                        // mode.
                        AppUtils.isFakeMode = false;
                        openVault();


                    }

                    @Override
                    public void onAuthenticationFailed() {


                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {

                    }

                    @Override
                    public void onAuthenticationCancelled() {


                    }
                });
                // The prompt starts at once when the screen is created; onPause stops it.
                biometricHelper.start();
            }
        }

        String securityQuestion = prefs.getString(AppSettings.KEY_SECURITY_QUESTION, "null");
        // The string "null" is the default when no question was stored; the forgot link is then
        // hidden, since there is nothing to answer.
        if (securityQuestion.equals("null")) {
            forgotText.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        key1Frame = findViewById(R.id.key1_frame);
        key2Frame = findViewById(R.id.key2_frame);
        key3Frame = findViewById(R.id.key3_frame);
        key4Frame = findViewById(R.id.key4_frame);
        key5Frame = findViewById(R.id.key5_frame);
        key6Frame = findViewById(R.id.key6_frame);
        key7Frame = findViewById(R.id.key7_frame);
        key8Frame = findViewById(R.id.key8_frame);
        key9Frame = findViewById(R.id.key9_frame);
        key0Frame = findViewById(R.id.key0_frame);
        titleText = findViewById(R.id.main_login_title);
        backspaceFrame = findViewById(R.id.backspace_button);

        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);

        forgotText = findViewById(R.id.forgot_passcode_text);


    }

    /**
     * Called after every appended digit; the new length picks which dot to fill, and only at
     * exactly 4 digits are the passcodes compared. Example: real "1234", fake "5678"; typing 5, 6,
     * 7, 8 fills dots 1 to 4, fails the real comparison, matches the fake one, sets isFakeMode to
     * true and opens the vault.
     */
    private void onDigitEntered() {
        if (enteredPasscode.length() == 1) {

            dot1.setBackgroundResource(R.drawable.lock_dot_filled);

        } else if (enteredPasscode.length() == 2) {

            dot2.setBackgroundResource(R.drawable.lock_dot_filled);
        } else if (enteredPasscode.length() == 3) {

            dot3.setBackgroundResource(R.drawable.lock_dot_filled);
        } else if (enteredPasscode.length() == 4) {


            dot4.setBackgroundResource(R.drawable.lock_dot_filled);
            // Real is checked before fake, so if both stored values were equal the real vault
            // would win.
            if (realPasscode.equals(enteredPasscode)) {
                AppUtils.isFakeMode = false;
                openVault();
            } else if (fakePasscode.equals(enteredPasscode)) {
                AppUtils.isFakeMode = true;
                openVault();

            } else {


                // resetDots empties enteredPasscode and all four dots, so the next attempt starts
                // from zero digits.
                resetDots();
                Toast.makeText(getApplicationContext(), "Wrong Passcode", Toast.LENGTH_SHORT).show();
                titleText.setText("Enter Passcode");
            }


        }
    }

    /**
     * Builds a new two-step dialog on each tap: first the security answer layout, then, after a
     * correct answer, the layout for a new passcode.
     */
    private void showForgotDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        View forgotDialogView = getLayoutInflater().inflate(R.layout.forgot_passcode_dialog, null);
        builder.setView(forgotDialogView);
        LinearLayout answerlayout = forgotDialogView.findViewById(R.id.answer_layout);
        LinearLayout resetpasscodeLayout = forgotDialogView.findViewById(R.id.reset_passcode_layout);
        EditText answerInput = forgotDialogView.findViewById(R.id.answer_iput);
        EditText passcodeInput = forgotDialogView.findViewById(R.id.reset_passcode_iput);
        EditText confirmInput = forgotDialogView.findViewById(R.id.cofirm_passcode_input);
        Button saveButton = forgotDialogView.findViewById(R.id.reset_cancel_button);
        Button nextButton = forgotDialogView.findViewById(R.id.next_button);

        TextView question = forgotDialogView.findViewById(R.id.security_question_text);
        question.setText(prefs.getString(AppSettings.KEY_SECURITY_QUESTION, ""));

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ans = prefs.getString(AppSettings.KEY_SECURITY_ANSWER, "");
                // Every whitespace character is removed from the typed answer before the
                // case-insensitive comparison, so "Blue Sky" is compared as "BlueSky"; the stored
                // answer is used as it is.
                String enterdAnswer = answerInput.getText().toString().trim().replaceAll("\\s", "");
                // Emptiness is judged on the trimmed text, so an answer of only spaces gets the
                // "Enter answer" message.
                if (answerInput.getText().toString().trim().length() > 0) {
                    if (ans.equalsIgnoreCase(enterdAnswer)) {

                        // Swapping the layouts keeps the new-passcode fields hidden until the
                        // answer matches.
                        answerlayout.setVisibility(View.GONE);
                        resetpasscodeLayout.setVisibility(View.VISIBLE);
                        passcodeInput.requestFocus();


                    } else {
                        AppUtils.showMessage(LoginActivity.this, "Wrong answer");
                    }

                } else {
                    AppUtils.showMessage(LoginActivity.this, "Enter answer");
                }

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same checks in the same order as ChangePasscodeActivity.savePasscode: not empty,
                // confirm not empty, both 4 characters, equal, and different from the fake
                // passcode.
                if (!passcodeInput.getText().toString().trim().isEmpty()) {
                    if (!confirmInput.getText().toString().trim().isEmpty()) {
                        if (passcodeInput.getText().toString().trim().length() == 4 && confirmInput.getText().toString().trim().length() == 4) {
                            if (passcodeInput.getText().toString().trim().equalsIgnoreCase(confirmInput.getText().toString().trim())) {
                                //save passcode and close dialog
                                String fakePasscode = prefs.getString(AppSettings.KEY_FAKE_PASSCODE, "null");
                                if (passcodeInput.getText().toString().trim().equals(fakePasscode)) {
                                    AppUtils.showMessage(LoginActivity.this, "Real and Fake passcode are same");
                                } else {
                                    try {

                                        // forgotDialog is assigned before the dialog is shown, so
                                        // it is set by the time this button can be pressed; the
                                        // catch only keeps a dismiss failure from blocking the
                                        // save.
                                        forgotDialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                    prefs.putString(AppSettings.KEY_PASSCODE, passcodeInput.getText().toString().trim());
                                    // Refreshes the cached value so the keypad on this same screen
                                    // accepts the new passcode right away.
                                    realPasscode = prefs.getString(AppSettings.KEY_PASSCODE, "");
                                    AppUtils.showMessage(LoginActivity.this, "Passcode changed");

                                }

                            } else {
                                AppUtils.showMessage(LoginActivity.this, "Passcodes not match");
                            }
                        } else {
                            AppUtils.showMessage(LoginActivity.this, "Please enter 4 digit passcode");
                        }
                    } else {
                        AppUtils.showMessage(LoginActivity.this, "Please enter Confirm passcode");
                    }
                } else {
                    AppUtils.showMessage(LoginActivity.this, "Please enter New passcode");
                }


            }
        });
        forgotDialog = builder.create();
        forgotDialog.show();

    }

    /**
     * All ten digit keys, backspace and the forgot link share the onClick below, which tells them
     * apart by view id.
     */
    private void setListeners() {
        key1Frame.setOnClickListener(this);
        key2Frame.setOnClickListener(this);
        key3Frame.setOnClickListener(this);
        key4Frame.setOnClickListener(this);
        key5Frame.setOnClickListener(this);
        key6Frame.setOnClickListener(this);
        key7Frame.setOnClickListener(this);
        key8Frame.setOnClickListener(this);
        key9Frame.setOnClickListener(this);
        key0Frame.setOnClickListener(this);
        backspaceFrame.setOnClickListener(this);
        forgotText.setOnClickListener(this);
    }

    /**
     * The launch count goes up only when the rated flag is unset and the real vault is opened; for
     * example, a stored count of 2 becomes 3, while fake-mode openings leave it unchanged. finish
     * afterwards keeps this screen out of the back stack, so back from the vault does not return
     * to the keypad.
     */
    private void openVault() {

        // count openings of the real vault unless the flag is set
        if (!prefs.getBoolean(AppSettings.KEY_RATED, false) && !AppUtils.isFakeMode) {

            int launchCount = prefs.getInt(AppSettings.KEY_LAUNCH_COUNT, 0);
            launchCount = launchCount + 1;
            prefs.putInt(AppSettings.KEY_LAUNCH_COUNT, launchCount);

        }


        startActivity(new Intent(LoginActivity.this, VaultActivity.class));
        finish();
    }

    private void resetDots() {
        // Only acts when something has been typed; with empty input the dots are left as they are.
        if (enteredPasscode != null) {
            if (enteredPasscode.length() > 0) {
                enteredPasscode = "";
                dot1.setBackgroundResource(R.drawable.lock_dot);
                dot2.setBackgroundResource(R.drawable.lock_dot);
                dot3.setBackgroundResource(R.drawable.lock_dot);
                dot4.setBackgroundResource(R.drawable.lock_dot);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.key1_frame) {

            // The length guard keeps at most four digits; the fourth one triggers the comparison
            // in onDigitEntered.
            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "1";
                onDigitEntered();
            }

        } else if (id == R.id.key2_frame) {

            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "2";
                onDigitEntered();
            }

        } else if (id == R.id.key3_frame) {


            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "3";
                onDigitEntered();
            }

        } else if (id == R.id.key4_frame) {


            if (enteredPasscode.length() <= 4) {

                enteredPasscode += "4";
                onDigitEntered();
            }

        } else if (id == R.id.key5_frame) {


            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "5";
                onDigitEntered();
            }

        } else if (id == R.id.key6_frame) {


            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "6";
                onDigitEntered();
            }

        } else if (id == R.id.key7_frame) {


            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "7";
                onDigitEntered();
            }

        } else if (id == R.id.key8_frame) {


            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "8";
                onDigitEntered();
            }

        } else if (id == R.id.key9_frame) {


            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "9";
                onDigitEntered();
            }

        } else if (id == R.id.key0_frame) {


            if (enteredPasscode.length() <= 3) {

                enteredPasscode += "0";
                onDigitEntered();
            }

        } else if (id == R.id.backspace_button) {

            if (!(enteredPasscode.length() == 0)) {


                // Drops the last digit, and the new length picks the dot to clear: going from 3
                // digits to 2 clears dot3.
                enteredPasscode = enteredPasscode.substring(0, enteredPasscode.length() - 1);
                if (enteredPasscode.length() == 3) {
                    dot4.setBackgroundResource(R.drawable.lock_dot);
                } else if (enteredPasscode.length() == 2) {
                    dot3.setBackgroundResource(R.drawable.lock_dot);
                } else if (enteredPasscode.length() == 1) {
                    dot2.setBackgroundResource(R.drawable.lock_dot);
                } else if (enteredPasscode.length() == 0) {
                    dot1.setBackgroundResource(R.drawable.lock_dot);
                }

            }
        } else if (id == R.id.forgot_passcode_text) {

            // Opens a new dialog on every tap of the link.
            showForgotDialog();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindViews();
        setupScreen();
        setListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (biometricHelper != null) {
            // The prompt is stopped when the screen is paused; setupScreen runs only from
            // onCreate, so it is not started again on resume.
            biometricHelper.stop();
        }
    }

}
