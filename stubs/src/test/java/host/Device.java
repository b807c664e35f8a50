/*
 * The device's part in Robolectric runs, next to MediaStoreProvider: the mounted shared storage
 * volume (Robolectric lists none, and Environment.isExternalStorageManager() reads the first one)
 * and the system settings' "All files access" switch for this app (the app op that the app's
 * permission screen sends the user to turn on).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import org.robolectric.shadows.ShadowEnvironment;

public class Device {

    public static void mountSharedStorage() {
        ShadowEnvironment.addExternalDir("emulated");
    }

    public static void allFilesAccess(Context context, boolean on) {
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName(),
                on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }
}
