/*
 * Builds the vault's folder paths as "<root>/.CompassVault/<kind>" for images, audios and videos.
 * The Primary getters use the shared storage root; the Secondary getters use the card root, which
 * StoragePaths swaps for the shared root when there is no card. Every getter creates its folder on
 * the way. The same class starts the Unity Ads SDK with init and shows the interstitial with
 * showIntro, which relies on that SDK.
 */
package util;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.File;

/**
 * The vault's folder roots, one per media kind, on the shared storage root or on the card; also
 * the vault screen's ad helper over the ad SDK.
 */
public class StorageHelper {

    Context context;
    StoragePaths paths = new StoragePaths();

    public StorageHelper(Context context) {
        this.context = context;
    }

    /**
     * Example: root "/storage/emulated/0" and kind "Audios" give
     * "/storage/emulated/0/.CompassVault/Audios". The mkdirs result is ignored, so the path comes
     * back even when the folder could not be made.
     */
    private String vaultDir(String root, String kind) {
        File dir = new File(root + "/.CompassVault/" + kind);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getPrimaryImageDir() {
        return vaultDir(paths.getInternalPath(), "Images");
    }

    /**
     * On a device without a card this is the same folder as getPrimaryImageDir.
     */
    public String getSecondaryImageDir() {
        return vaultDir(paths.getExternalPath(), "Images");
    }

    public String getPrimaryAudioDir() {
        return vaultDir(paths.getInternalPath(), "Audios");
    }

    public String getSecondaryAudioDir() {
        return vaultDir(paths.getExternalPath(), "Audios");
    }

    public String getPrimaryVideoDir() {
        return vaultDir(paths.getInternalPath(), "Videos");
    }

    public String getSecondaryVideoDir() {
        return vaultDir(paths.getExternalPath(), "Videos");
    }

    public void init() {
        // The last argument is the SDK's test-mode flag, so real ads are requested.
        UnityAds.initialize(context, "CompassVault", false);
    }

    /** The first-launch ad; it counts as the one ad of this process. */
    public void showIntro() {
        // The context given to the constructor must be an Activity here; any other kind makes the
        // cast throw ClassCastException.
        UnityAds.show((Activity) context, AppUtils.adPlacementId, new IUnityAdsShowListener() {
            // A failed show leaves AppUtils.adShown as it was.
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                // The flag is set when the ad starts, not when it completes, so an ad that is
                // skipped still counts as shown.
                AppUtils.adShown = true;
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            }
        });
    }
}
