/*
 * Robolectric tests drive the settings screen, found through ViewIds, and check what it writes to
 * AppSettings. They cover the fingerprint flag gated by the BiometricManager shadow, the slideshow
 * duration picked from a list dialog, and the security question with its normalised answer. They
 * also check which screens or URI intents the remaining rows start. Each test opens a fresh
 * activity with open(), and dialogs are read through the latest-dialog helper.
 */
package com.priveno.compassvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.compass.ViewIds;
import util.AppSettings;

/** Job 8: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingsActivity open() {
        return Robolectric.setupActivity(SettingsActivity.class);
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void fingerprintSwitchFollowsTheBiometricCheck() {
        SettingsActivity a = open();
        AppSettings prefs = AppSettings.getInstance(a);
        // The shadow is extracted so enrolment and hardware can be changed between taps; with it
        // left as set up, the first row tap turns both the switch and the stored flag on.
        Switch sw = a.findViewById(ViewIds.fingerprintSwitch);
        ShadowBiometricManager biometric = Shadow.extract(a.getSystemService(BiometricManager.class));
        a.findViewById(ViewIds.fingerprintRow).performClick();
        assertTrue(sw.isChecked());
        assertTrue(prefs.getBoolean(AppSettings.KEY_FINGERPRINT, false));

        // Fingers removed later: turning the switch off still clears the stored flag.
        biometric.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        // Unchecking the switch directly clears the flag even though no finger is enrolled any
        // more.
        sw.setChecked(false);
        assertFalse(prefs.getBoolean(AppSettings.KEY_FINGERPRINT, true));
        // A row tap with nothing enrolled leaves the switch off and shows the enrol toast.
        a.findViewById(ViewIds.fingerprintRow).performClick();
        assertFalse(sw.isChecked());
        assertEquals("Please first add your finger from your phone setting", ShadowToast.getTextOfLatestToast());

        // Clearing the authenticator type and making canAuthenticate false takes the no-hardware
        // path instead.
        biometric.setAuthenticatorType(0);
        biometric.setCanAuthenticate(false);
        a.findViewById(ViewIds.fingerprintRow).performClick();
        assertFalse(sw.isChecked());
        assertEquals("No hardware found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slideshowDurationIsShownAndStored() {
        // The duration is stored as a string of seconds and shown with a " Seconds" suffix, so "4"
        // reads "4 Seconds".
        AppSettings.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .putString(AppSettings.KEY_SLIDESHOW_DURATION, "4");
        SettingsActivity a = open();
        TextView duration = a.findViewById(ViewIds.durationText);
        assertEquals("4 Seconds", duration.getText().toString());
        a.findViewById(ViewIds.slideshowRow).performClick();
        ListView list = latestDialog().getListView();
        // Choosing list item 4 sets 10 seconds, updating both the label and the stored string.
        shadowOf(list).performItemClick(4);
        assertEquals("10 Seconds", duration.getText().toString());
        assertEquals("10", AppSettings.getInstance(a).getString(AppSettings.KEY_SLIDESHOW_DURATION, ""));
    }

    @Test
    public void securityQuestionIsPrefilledValidatedAndSaved() {
        SettingsActivity a = open();
        // The stored question is matched to its place in the resource array, so the spinner opens
        // at position 2 with the stored answer filled in.
        String[] questions = a.getResources().getStringArray(res.ArrayIds.securityQuestions);
        AppSettings prefs = AppSettings.getInstance(a);
        prefs.putString(AppSettings.KEY_QUESTION, questions[2]);
        prefs.putString(AppSettings.KEY_ANSWER, "rome");
        a.findViewById(ViewIds.securityQuestionRow).performClick();
        AlertDialog d = latestDialog();
        Spinner spinner = d.findViewById(ViewIds.questionSpinner);
        EditText answer = d.findViewById(ViewIds.answerInput);
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals("rome", answer.getText().toString());

        // Position 0 is refused as no question chosen. A blank answer is refused after trimming,
        // and in both cases the stored answer stays as it was.
        spinner.setSelection(0);
        d.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Please select quetion", ShadowToast.getTextOfLatestToast());
        spinner.setSelection(3);
        answer.setText("   ");
        d.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Please enter Answer", ShadowToast.getTextOfLatestToast());
        assertEquals("rome", prefs.getString(AppSettings.KEY_ANSWER, ""));

        // The saved answer loses all its spaces, so " new york " is stored as "newyork". The
        // stored question is the array text at position 3, and the dialog closes.
        answer.setText(" new york ");
        d.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(questions[3], prefs.getString(AppSettings.KEY_QUESTION, ""));
        assertEquals("newyork", prefs.getString(AppSettings.KEY_ANSWER, ""));
        assertFalse(d.isShowing());
    }

    @Test
    public void rowsOpenTheirScreensAndIntents() {
        SettingsActivity a = open();
        // The clear row writes 2 under KEY_CLEAR.
        a.findViewById(ViewIds.clearRow).performClick();
        assertEquals(2, AppSettings.getInstance(a).getInt(AppSettings.KEY_CLEAR, 0));
        int[] rows = {ViewIds.changePasscodeRow, ViewIds.fakePasscodeRow, ViewIds.rateRow, ViewIds.guideRow};
        String[] expected = {ChangePasscodeActivity.class.getName(), SetFakePasscodeActivity.class.getName(),
                "market://details?id=com.priveno.compassvault", "https://guide.example/document"};
        // Rows that open app screens carry a component, and the others carry only a data URI, so
        // each row is compared by class name or by data string accordingly.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            String got = next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
            assertEquals(expected[i], got);
        }
    }
}
