/*
 * Runs the app's entry path under Robolectric, one test per step: the storage-permission screen,
 * the compass that hides the vault, the long-press into sign-up or log-in, passcode and
 * security-question set-up, real and decoy log-in, passcode recovery, biometric unlock, leaving
 * the app, and the vault home with its ad and rate prompt. Each test starts from freshProcess,
 * which clears the static session flags in AppUtils and remounts shared storage. Tests then seed
 * settings through setUp or prefs before launching an activity. Navigation is checked with next,
 * which reads the next started intent, and keypad input is simulated with tap.
 */
package com.priveno.compassvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import android.hardware.biometrics.BiometricManager;

import androidx.appcompat.app.AlertDialog;

import com.priveno.compassvault.Audio.AudioFoldersActivity;
import com.priveno.compassvault.Image.ImageFoldersActivity;
import com.priveno.compassvault.Note.NoteListActivity;
import com.priveno.compassvault.Video.VideoFoldersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Device;

import util.AppSettings;
import util.AppUtils;

/** Jobs 1-7: permission, compass, secret entry, sign-up, log-in, leaving, vault home. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /**
     * Robolectric's application context, fetched again before each test and used for settings,
     * system services and broadcasts.
     */
    Application app;

    /**
     * Static fields in AppUtils outlive a single test in the same JVM, so the session and the
     * once-per-process ad flag are reset here to act like a new process. Without this, one test's
     * unlocked session or shown ad would carry into the next.
     */
    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.resetSession();
        AppUtils.adShown = false;
        Device.mountSharedStorage();
    }

    /**
     * Every seed and every assertion in these tests reads and writes this one settings store for
     * the test application.
     */
    AppSettings prefs() {
        return AppSettings.getInstance(app);
    }

    /**
     * Takes the next intent the activity started and loads its component class, or returns null
     * when nothing was started. getNextStartedActivity consumes the intent, so repeated calls walk
     * forward through the starts. A class name that can't be loaded fails the test as an
     * AssertionError.
     */
    Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        try {
            return i == null ? null : Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    void tap(Activity a, String digits) {
        for (char c : digits.toCharArray()) {
            // Subtracting '0' turns each character into an index, so '7' clicks R.id.key7_frame.
            // Only the characters 0 to 9 fit the ten-element array.
            a.findViewById(new int[]{R.id.key0_frame, R.id.key1_frame, R.id.key2_frame, R.id.key3_frame,
                    R.id.key4_frame, R.id.key5_frame, R.id.key6_frame, R.id.key7_frame, R.id.key8_frame,
                    R.id.key9_frame}[c - '0']).performClick();
        }
    }

    /**
     * A dot counts as filled when Robolectric reports that its background was created from the
     * filled-dot drawable resource.
     */
    boolean filled(Activity a, int dot) {
        return shadowOf(a.findViewById(dot).getBackground()).getCreatedFromResId() == R.drawable.lock_dot_filled;
    }

    /**
     * Dialogs pass their decor view here, so framework ids such as android.R.id.message resolve as
     * well as app ids.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Seeds a finished sign-up. Tests that want no recovery question pass the string "null" for
     * both question and answer, which is the same value the skip path stores.
     */
    void setUp(String passcode, String question, String answer) {
        prefs().putString(AppSettings.KEY_PASSCODE, passcode);
        prefs().putString(AppSettings.KEY_QUESTION, question);
        prefs().putString(AppSettings.KEY_ANSWER, answer);
        prefs().putBoolean(AppSettings.KEY_SIGNED_UP, true);
    }

    @Test
    public void permissionAsksForAllFilesThenGoesOnToCompass() {
        // With all-files access denied, the permission screen stays open and waits for the user.
        Device.allFilesAccess(app, false);
        ActivityController<PermissionActivity> c = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity a = c.get();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.grant_per_button).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(d.getWindow().getDecorView(), android.R.id.message).contains("ACCESS TO ALL FILES"));
        // The positive button opens the system all-files access screen for this package. Idling
        // the main looper lets the click's queued work run before the started intent is read.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:com.priveno.compassvault", settings.getDataString());
        // the user turns access on in the system screen and comes back
        Device.allFilesAccess(app, true);
        // A pause and resume stands in for returning from the system screen. On resume the screen
        // finds access granted, starts the compass and finishes itself.
        c.pause().resume();
        assertEquals(CompassActivity.class, next(a));
        assertTrue(a.isFinishing());
        // with access already granted the launcher goes straight on
        PermissionActivity again = Robolectric.setupActivity(PermissionActivity.class);
        assertEquals(CompassActivity.class, next(again));
    }

    @Test
    public void compassTurnsNeedleAndShowsIntroUntilSetUp() {
        ActivityController<CompassActivity> c = Robolectric.buildActivity(CompassActivity.class);
        // Both sensors are added to the shadow manager before setup, so the activity can find them
        // when it registers its listeners during creation.
        SensorManager sm = (SensorManager) c.get().getSystemService(Activity.SENSOR_SERVICE);
        ShadowSensorManager ssm = shadowOf(sm);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        ssm.addSensor(acc);
        ssm.addSensor(mag);
        CompassActivity a = c.setup().get();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        intro.findViewById(R.id.ok_close_button).performClick();
        assertFalse(intro.isShowing());
        // The same accelerometer and magnetometer pair is sent 200 times, so any averaging of the
        // heading has settled before the text is read. The test expects gravity on z and a field
        // on x to read as 270°.
        for (int i = 0; i < 200; i++) {
            ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0, 0, 9.81f}).build());
            ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[]{40, 0, 0}).build());
        }
        assertEquals("270°", text(a.getWindow().getDecorView(), R.id.rotation_text));
        assertTrue(a.findViewById(R.id.compass_view).getAnimation() instanceof RotateAnimation);
        // after set-up no intro, and coming back to the compass locks the session
        setUp("1234", "null", "null");
        AppUtils.isFakeMode = true;
        AppUtils.isSessionOpen = true;
        // After the dialog record is cleared, getLatestDialog can only return a dialog that the
        // new compass opened.
        ShadowDialog.reset();
        Robolectric.setupActivity(CompassActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AppUtils.isFakeMode);
        assertFalse(AppUtils.isSessionOpen);
    }

    @Test
    public void longPressOpensSignupBeforeSetUpAndLoginAfter() {
        // The same compass instance is long-pressed twice, and only the stored settings change in
        // between. So the choice between sign-up and log-in is made at press time.
        CompassActivity a = Robolectric.setupActivity(CompassActivity.class);
        a.findViewById(R.id.secret_target).performLongClick();
        assertEquals(SignupActivity.class, next(a));
        setUp("1234", "null", "null");
        a.findViewById(R.id.secret_target).performLongClick();
        assertEquals(LoginActivity.class, next(a));
    }

    @Test
    public void signupTwiceThenQuestionOpensVault() {
        SignupActivity a = Robolectric.setupActivity(SignupActivity.class);
        // A fresh sign-up hides the forgot-passcode link because there is nothing to recover yet.
        assertEquals(View.GONE, a.findViewById(R.id.forgot_passcode_text).getVisibility());
        tap(a, "1234");
        // The switch to the confirmation step happens after a delay. Advancing 600 ms of
        // main-looper time runs it, retitles the screen and clears the dots.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Confirm Passcode", text(a.getWindow().getDecorView(), R.id.main_login_title));
        assertFalse(filled(a, R.id.dot_1));
        tap(a, "5678");
        assertEquals("Passcode not match", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter 4 digit Passcode", text(a.getWindow().getDecorView(), R.id.main_login_title));
        assertFalse(filled(a, R.id.dot_4));
        tap(a, "1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(a, "1234");
        assertEquals("1234", prefs().getString(AppSettings.KEY_PASSCODE, ""));
        // Once both entries match, the passcode is stored, the keypad is hidden and the
        // security-question dialog becomes the latest dialog.
        assertEquals(View.GONE, a.findViewById(R.id.passcode_container).getVisibility());
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner question = d.findViewById(R.id.question_spinner);
        // Saving with the spinner at its default position is refused in the next test, so a later
        // position is chosen here.
        question.setSelection(1);
        ((EditText) d.findViewById(R.id.answer_input)).setText(" Rex Dog ");
        d.findViewById(R.id.save_question_button).performClick();
        assertEquals(question.getItemAtPosition(1), prefs().getString(AppSettings.KEY_QUESTION, ""));
        // Every space is removed from the answer, whether leading, trailing or inner, while case
        // is kept: " Rex Dog " is stored as "RexDog".
        assertEquals("RexDog", prefs().getString(AppSettings.KEY_ANSWER, ""));
        assertTrue(prefs().getBoolean(AppSettings.KEY_SETUP_DONE, false));
        assertEquals(VaultActivity.class, next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void signupQuestionRefusedThenSkipped() {
        SignupActivity a = Robolectric.setupActivity(SignupActivity.class);
        tap(a, "2580");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(a, "2580");
        Dialog d = ShadowDialog.getLatestDialog();
        // Saving with no question chosen is refused before the answer is even looked at.
        d.findViewById(R.id.save_question_button).performClick();
        assertEquals("Please select quetion", ShadowToast.getTextOfLatestToast());
        ((Spinner) d.findViewById(R.id.question_spinner)).setSelection(2);
        ((EditText) d.findViewById(R.id.answer_input)).setText("   ");
        // An answer of only spaces counts as empty. Saving is refused, the dialog stays open and
        // set-up is not marked done.
        d.findViewById(R.id.save_question_button).performClick();
        assertEquals("Please enter Answer", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(prefs().getBoolean(AppSettings.KEY_SETUP_DONE, false));
        // Skip stores the string "null" as the question and still completes set-up, then opens the
        // vault.
        d.findViewById(R.id.skip_button).performClick();
        assertEquals("null", prefs().getString(AppSettings.KEY_QUESTION, ""));
        assertTrue(prefs().getBoolean(AppSettings.KEY_SETUP_DONE, false));
        assertEquals(VaultActivity.class, next(a));
        // with no question there is nothing to recover with
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.forgot_passcode_text).getVisibility());
    }

    @Test
    public void loginRealFakeWrongAndBackspace() {
        setUp("1234", "What is your pet's name?", "rexdog");
        // The decoy code 9999 sits beside the real 1234. Either code opens the vault, and the
        // static isFakeMode flag records which one was used.
        prefs().putString(AppSettings.KEY_FAKE_PASSCODE, "9999");
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("Enter Passcode", text(a.getWindow().getDecorView(), R.id.main_login_title));
        tap(a, "12");
        // Typing 1 and 2 and then backspace leaves one digit, so only the first dot stays filled.
        a.findViewById(R.id.backspace_button).performClick();
        assertTrue(filled(a, R.id.dot_1));
        assertFalse(filled(a, R.id.dot_2));
        // The kept digit 1 plus 555 makes 1555. That is a full four digits matching neither code,
        // so it is refused, the dots reset and nothing is started.
        tap(a, "555");
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        assertFalse(filled(a, R.id.dot_1));
        assertNull(next(a));
        tap(a, "1234");
        assertEquals(VaultActivity.class, next(a));
        assertFalse(AppUtils.isFakeMode);
        // A real unlock adds one launch toward the rate prompt.
        assertEquals(1, prefs().getInt(AppSettings.KEY_LAUNCH_COUNT, 0));
        LoginActivity decoy = Robolectric.setupActivity(LoginActivity.class);
        tap(decoy, "9999");
        assertEquals(VaultActivity.class, next(decoy));
        assertTrue(AppUtils.isFakeMode);
        // The decoy unlock leaves the count at 1, so only real openings are counted.
        assertEquals(1, prefs().getInt(AppSettings.KEY_LAUNCH_COUNT, 0));
    }

    @Test
    public void forgotPasscodeChecksAnswerThenNewPasscode() {
        setUp("1234", "What is your pet's name?", "RexDog");
        prefs().putString(AppSettings.KEY_FAKE_PASSCODE, "9999");
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        a.findViewById(R.id.forgot_passcode_text).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("What is your pet's name?", text(d.getWindow().getDecorView(), R.id.security_question_text));
        // Each row is an answer and the toast it should produce: an empty answer is asked for
        // again, and a wrong one is refused.
        String[][] answers = {{"", "Enter answer"}, {"Tom", "Wrong answer"}};
        for (String[] r : answers) {
            ((EditText) d.findViewById(R.id.answer_iput)).setText(r[0]);
            d.findViewById(R.id.next_button).performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) d.findViewById(R.id.answer_iput)).setText("rex dog");
        d.findViewById(R.id.next_button).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.reset_passcode_layout).getVisibility());
        // Each row holds a new passcode, its confirmation and the expected toast. The stored
        // passcode must still be 1234 after every refusal. The last row reuses the decoy code
        // 9999, which is refused so the real and decoy codes stay different.
        String[][] refused = {{"", "", "Please enter New passcode"}, {"4321", "", "Please enter Confirm passcode"},
                {"43", "43", "Please enter 4 digit passcode"}, {"4321", "4322", "Passcodes not match"},
                {"9999", "9999", "Real and Fake passcode are same"}};
        for (String[] r : refused) {
            ((EditText) d.findViewById(R.id.reset_passcode_iput)).setText(r[0]);
            ((EditText) d.findViewById(R.id.cofirm_passcode_input)).setText(r[1]);
            d.findViewById(R.id.reset_cancel_button).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            assertEquals("1234", prefs().getString(AppSettings.KEY_PASSCODE, ""));
        }
        ((EditText) d.findViewById(R.id.reset_passcode_iput)).setText("4321");
        ((EditText) d.findViewById(R.id.cofirm_passcode_input)).setText("4321");
        // The same reset_cancel_button click that produced the refusals now saves 4321 and closes
        // the dialog.
        d.findViewById(R.id.reset_cancel_button).performClick();
        assertEquals("Passcode changed", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertEquals("4321", prefs().getString(AppSettings.KEY_PASSCODE, ""));
        // The log-in screen that is already open accepts the new code, so the change takes effect
        // without a relaunch.
        tap(a, "4321");
        assertEquals(VaultActivity.class, next(a));
    }

    @Test
    public void fingerprintPromptStartsStopsAndOpensVault() {
        setUp("1234", "null", "null");
        prefs().putBoolean(AppSettings.KEY_FINGERPRINT, true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        // Pausing the log-in screen cancels its prompt, so no prompt is current afterwards.
        c.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // A successful biometric result opens the real vault, not the decoy.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VaultActivity.class, next(a));
        assertFalse(AppUtils.isFakeMode);
    }

    @Test
    public void homeKeyOrRecentsLocksTheSession() {
        setUp("1234", "null", "null");
        // Each reason is sent in an ACTION_CLOSE_SYSTEM_DIALOGS broadcast to a new vault whose
        // three session flags are all set.
        String[] reasons = {null, "assist", "homekey", "recentapps"};
        for (String reason : reasons) {
            VaultActivity a = Robolectric.setupActivity(VaultActivity.class);
            AppUtils.isSessionOpen = AppUtils.isRealVault = AppUtils.isVaultUnlocked = true;
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            shadowOf(Looper.getMainLooper()).idle();
            // Only reasons longer than six characters count as leaving. null and "assist" (6
            // characters) keep the session. "homekey" (7) and "recentapps" (10) finish the vault
            // and clear at least one flag. The reason is also passed as the assertion message.
            boolean leaves = reason != null && reason.length() > 6;
            assertEquals(reason, leaves, a.isFinishing());
            assertEquals(reason, !leaves, AppUtils.isSessionOpen && AppUtils.isRealVault && AppUtils.isVaultUnlocked);
        }
        // Back on the compass leaves too
        CompassActivity compass = Robolectric.setupActivity(CompassActivity.class);
        AppUtils.isSessionOpen = true;
        // Back on the compass finishes it and closes the session.
        compass.onBackPressed();
        assertTrue(compass.isFinishing());
        assertFalse(AppUtils.isSessionOpen);
    }

    @Test
    public void vaultCardsSettingsRatePromptAndOneAd() {
        setUp("1234", "null", "null");
        // First launch is marked as already done here. The decoy test shows the vault setting this
        // flag itself when it is unset.
        prefs().putBoolean(AppSettings.KEY_FIRST_LAUNCH, true);
        ActivityController<VaultActivity> c = Robolectric.buildActivity(VaultActivity.class).setup();
        VaultActivity a = c.get();
        int[] cards = {R.id.image_card, R.id.video_card, R.id.audio_card, R.id.note_card};
        Class<?>[] screens = {ImageFoldersActivity.class, VideoFoldersActivity.class, AudioFoldersActivity.class,
                NoteListActivity.class};
        // Each card should open the screen at the same index in the two arrays.
        for (int i = 0; i < 4; i++) {
            a.findViewById(cards[i]).performClick();
            assertEquals(screens[i], next(a));
        }
        shadowOf(a).clickMenuItem(R.id.settings_item);
        assertEquals(SettingsActivity.class, next(a));
        // the ad is asked once per process, however often the vault comes back
        c.pause().resume();
        Robolectric.setupActivity(VaultActivity.class);
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
        assertTrue(AppUtils.adShown);
        // the fourth real opening brings the rate prompt, once
        for (int i = 0; i < 4; i++) {
            tap(Robolectric.setupActivity(LoginActivity.class), "1234");
        }
        assertEquals(4, prefs().getInt(AppSettings.KEY_LAUNCH_COUNT, 0));
        // After this reset, getShownDialogs later counts only the dialogs shown by the rated
        // vault.
        ShadowDialog.reset();
        ActivityController<VaultActivity> rated = Robolectric.buildActivity(VaultActivity.class).setup();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Give 5 star on play store.", text(rate.getWindow().getDecorView(), android.R.id.message));
        // Ticking don't-ask-again and then pressing the negative button stores the rated flag and
        // sets the launch count back to 0.
        rate.findViewById(R.id.dont_ask_again_check).performClick();
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean(AppSettings.KEY_RATED, false));
        assertEquals(0, prefs().getInt(AppSettings.KEY_LAUNCH_COUNT, 0));
        rated.pause().resume();
        // A resume after rating shows no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Once rated, another real log-in no longer raises the count.
        tap(Robolectric.setupActivity(LoginActivity.class), "1234");
        assertEquals(0, prefs().getInt(AppSettings.KEY_LAUNCH_COUNT, 0));
    }

    @Test
    public void decoyVaultHasNoSettingsAndFirstLaunchAdCounts() {
        AppUtils.isFakeMode = true;
        VaultActivity a = Robolectric.setupActivity(VaultActivity.class);
        // The decoy vault ignores the settings menu item, so nothing is started.
        shadowOf(a).clickMenuItem(R.id.settings_item);
        assertNull(next(a));
        // the first launch's ad is the one of this process
        assertTrue(prefs().getBoolean(AppSettings.KEY_FIRST_LAUNCH, false));
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
        // Clearing adShown, as a new process would, lets the next vault log a second request.
        AppUtils.adShown = false;
        Robolectric.setupActivity(VaultActivity.class);
        assertEquals(2, ShadowLog.getLogsForTag("UnityAds").size());
    }

    @Test
    public void refusedRuntimePermissionPointsToSettings() {
        Device.allFilesAccess(app, false);
        PermissionActivity a = Robolectric.setupActivity(PermissionActivity.class);
        assertNull(next(a));
        // Request code 123 with result -1 (PERMISSION_DENIED) brings a dialog whose positive
        // button opens the app-details settings screen.
        a.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(d.getWindow().getDecorView(), android.R.id.message).startsWith("Without storage permission"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // Once the permission is granted, a result of 0 (PERMISSION_GRANTED) for the same code
        // starts the compass.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(CompassActivity.class, next(a));
    }
}
