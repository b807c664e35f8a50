/*
 * Robolectric tests give the change-passcode and fake-passcode screens a series of invalid
 * entries, each checked against its toast and against the stored value staying unchanged. Each
 * test then makes one valid entry, which is saved and finishes the screen. Both screens read and
 * write through AppSettings, so the real and fake passcodes stored up front are what the
 * cross-checks compare against.
 */
package com.priveno.compassvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.AppSettings;

/** Jobs 9 and 10: changing the passcode and setting the fake passcode, with every refusal. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeScreensTest {

    private AppSettings prefs() {
        return AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    private void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changePasscodeRefusesThenSaves() {
        // A fake passcode is stored so that a new real passcode can clash with it.
        prefs().putString(AppSettings.KEY_PASSCODE, "1234");
        prefs().putString(AppSettings.KEY_FAKE_PASSCODE, "9999");
        ChangePasscodeActivity a = Robolectric.setupActivity(ChangePasscodeActivity.class);
        assertEquals("Current passcode: 1234", ((TextView) a.findViewById(R.id.current_passcode)).getText().toString());
        // Each row holds the new entry, the confirm entry and the expected toast. The first row,
        // with both fields blank, shows that the new-passcode check comes before the confirm
        // check.
        String[][] refused = {
                {"", "", "Please enter New passcode"},
                {"5678", "", "Please enter Confirm passcode"},
                {"567", "567", "Please enter 4 digit passcode"},
                {"5678", "5679", "Passcodes not match"},
                {"9999", "9999", "Real and Fake passcode are same"}};
        // After every refusal the stored passcode is still 1234.
        for (String[] r : refused) {
            type(a, R.id.new_passcode_input, r[0]);
            type(a, R.id.confirm_passcode_input, r[1]);
            a.findViewById(R.id.save_button).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            assertEquals("1234", prefs().getString(AppSettings.KEY_PASSCODE, ""));
        }
        type(a, R.id.new_passcode_input, "5678");
        type(a, R.id.confirm_passcode_input, "5678");
        a.findViewById(R.id.save_button).performClick();
        assertEquals("Passcode changed", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", prefs().getString(AppSettings.KEY_PASSCODE, ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fakePasscodeRefusesThenSaves() {
        prefs().putString(AppSettings.KEY_PASSCODE, "1234");
        SetFakePasscodeActivity a = Robolectric.setupActivity(SetFakePasscodeActivity.class);
        // A single space is refused as empty, so the entry is trimmed before the empty check; "12"
        // is too short, and "1234" matches the real passcode.
        String[][] refused = {
                {" ", "Please enter Fake passcode"},
                {"12", "Please enter 4 digit passcode"},
                {"1234", "Fake and Real Passcode are same"}};
        for (String[] r : refused) {
            type(a, R.id.fake_passcode_input, r[0]);
            a.findViewById(R.id.save_fake_button).performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            assertEquals("", prefs().getString(AppSettings.KEY_FAKE_PASSCODE, ""));
        }
        // Refusals leave the screen open; only a valid save finishes it.
        assertFalse(a.isFinishing());
        type(a, R.id.fake_passcode_input, "4321");
        a.findViewById(R.id.save_fake_button).performClick();
        assertEquals("4321", prefs().getString(AppSettings.KEY_FAKE_PASSCODE, ""));
        assertTrue(a.isFinishing());
    }
}
