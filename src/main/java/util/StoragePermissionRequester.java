package util;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the runtime storage permissions; the answer comes to the activity's
 * onRequestPermissionsResult with request code 123.
 */
public class StoragePermissionRequester {

    Activity activity;

    public StoragePermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void request() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
}
