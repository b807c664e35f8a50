package util;

import android.content.Context;

import java.io.File;

/**
 * The vault's folder roots, one per media kind, on the shared storage root or on the card.
 */
public class StorageHelper {

    Context context;
    StoragePaths paths = new StoragePaths();

    public StorageHelper(Context context) {
        this.context = context;
    }

    private String vaultDir(String root, String kind) {
        File dir = new File(root + "/.CompassVault/" + kind);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getPrimaryRootPath() {
        return vaultDir(paths.getInternalPath(), "Images");
    }

    public String getSecondaryRootPath() {
        return vaultDir(paths.getExternalPath(), "Images");
    }

    public String getPrimaryDir() {
        return vaultDir(paths.getInternalPath(), "Audios");
    }

    public String getSecondaryDir() {
        return vaultDir(paths.getExternalPath(), "Audios");
    }

    public String getPrimaryVideoDir() {
        return vaultDir(paths.getInternalPath(), "Videos");
    }

    public String getSecondaryVideoDir() {
        return vaultDir(paths.getExternalPath(), "Videos");
    }
}
