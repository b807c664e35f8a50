/*
 * Wraps one private SharedPreferences file named "settings" with typed get and put calls by key.
 * Several key constants are aliases of one another, so both names reach the same stored entry.
 * Each put commits on its own with apply, and getInstance builds a fresh wrapper on every call
 * over that same file.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, one SharedPreferences file.
 */
public class AppSettings {

    public static final String KEY_PASSCODE = "passcode";
    public static final String KEY_FAKE_PASSCODE = "fake_passcode";
    public static final String KEY_SIGNED_UP = "signed_up";
    /**
     * An alias, not a separate setting: KEY_SETUP_DONE and KEY_SIGNED_UP read and write the one
     * "signed_up" entry, as do the question, answer, fingerprint and slideshow pairs below.
     */
    public static final String KEY_SETUP_DONE = KEY_SIGNED_UP;
    public static final String KEY_QUESTION = "security_question";
    public static final String KEY_SECURITY_QUESTION = KEY_QUESTION;
    public static final String KEY_ANSWER = "security_answer";
    public static final String KEY_SECURITY_ANSWER = KEY_ANSWER;
    public static final String KEY_FINGERPRINT = "fingerprint";
    public static final String KEY_BIOMETRIC = KEY_FINGERPRINT;
    public static final String KEY_SLIDESHOW_DURATION = "slideshow_duration";
    public static final String SLIDE_INTERVAL_KEY = KEY_SLIDESHOW_DURATION;
    public static final String KEY_LAUNCH_COUNT = "launch_count";
    public static final String KEY_RATED = "rated";
    public static final String KEY_FIRST_LAUNCH = "first_launch";
    public static final String KEY_CLEAR = "clear";

    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        // Uses the application context, so the wrapper does not keep the calling activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        // No instance is cached, but every instance opens the same named file, so a value put
        // through one is seen by the others.
        return new AppSettings(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning the default.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
