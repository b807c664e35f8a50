package util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import notes.Note;

/**
 * Process-wide state of the vault session and small UI helpers shared by the screens.
 */
public class AppUtils {

    /** The hidden folder that is open now. */
    public static String folderPath;

    /** Set by log-in: true when the fake passcode opened the decoy vault. */
    public static boolean isFakeMode = false;

    /** Vault folders on the removable card instead of the shared storage root; nothing sets it. */
    public static boolean useSecondaryStorage = false;

    public static boolean isSessionOpen = false;
    public static boolean isRealVault = false;
    public static boolean isFakeVault = false;
    public static boolean isVaultUnlocked = false;

    public static boolean adsEnabled = true;
    public static boolean adShown = false;
    public static String adPlacementId = "Interstitial_Android";

    public static Note currentNote;

    /** Files unlocked while shared, one list per screen; locked again when the screen leaves. */
    public static ArrayList<String> sharedAudioPaths;
    public static ArrayList<String> sharedVideoPaths;
    public static ArrayList<String> sharedImagePaths;
    public static ArrayList<String> unlockedPaths;
    public static ArrayList<String> sharedFiles;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void lockVault(Context context) {
        isSessionOpen = false;
        isRealVault = false;
        isFakeVault = false;
        isVaultUnlocked = false;
    }

    public static void resetSession() {
        lockVault(null);
        isFakeMode = false;
    }
}
