/*
 * Checks camera and microphone permissions for the live room. If both are held, the activity
 * reloads at once; otherwise a request goes out, and onRequestPermissionsResult later reloads or
 * shows a tip.
 */
package com.alvolio.build.ui.live.room;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission requests for {@link TecentLiveRoomActivity}.
 */
final class PermissionHelper {

    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    static void requestPermissions(TecentLiveRoomActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, REQUIRED_PERMISSIONS)) {
            activity.reloadData();
        } else {
            ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS, 2);
        }
    }

    static void onRequestPermissionsResult(TecentLiveRoomActivity activity, int requestCode, int[] grantResults) {
        // Only results carrying the same request code as the request above are handled; results
        // with any other code fall through untouched.
        if (requestCode == 2) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.reloadData();
            } else {
                activity.showPermissionTip();
            }
        }
    }
}
