/*
 * Maps a request code to one permission by its index: 0 is RECORD_AUDIO and 8 is
 * WRITE_EXTERNAL_STORAGE. requestPermission either reports the grant at once or starts the system
 * request. The user's answer arrives at the activity's onRequestPermissionsResult under the same
 * code, and PermissionGrant is not called for it.
 */
package com.library.employee.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permissions by request code; the code is the index into PERMISSIONS. */
public class PermissionUtils {
    /**
     * The order defines the request codes; inserting or moving an entry changes what existing
     * codes ask for.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /** Reports the grant at once when already held; otherwise asks the user (the answer goes to the activity). */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        // An out-of-range code is logged and dropped, and grant is not called.
        if (activity == null || requestCode < 0 || requestCode >= PERMISSIONS.length) {
            LogUtil.w("requestPermission: bad request code " + requestCode);
            return;
        }
        String permission = PERMISSIONS[requestCode];
        // Below API 23 permissions are granted at install, so they count as held.
        if (Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (grant != null) {
                grant.onPermissionGranted(requestCode);
            }
            return;
        }
        // Asynchronous; grant is not called on this path.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
