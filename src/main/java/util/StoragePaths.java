package util;

import android.os.Environment;

import java.io.File;

/**
 * Roots of the device's storage: the shared storage root and the removable card root.
 */
public class StoragePaths {

    public String getInternalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The removable card's root, or the shared root where there is none. */
    public String getExternalPath() {
        String card = System.getenv("SECONDARY_STORAGE");
        if (card != null && new File(card).isDirectory()) {
            return card;
        }
        return getInternalPath();
    }
}
