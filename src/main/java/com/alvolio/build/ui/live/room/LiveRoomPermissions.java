/*
 * Checks camera and microphone permission for the live room activity; when both are already held
 * it calls initActivity at once, otherwise it asks the system, and onPermissionResult later calls
 * initActivity or onPermissionDenied.
 */
package com.alvolio.build.ui.live.room;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission requests for {@link LiveRoomActivity}.
 */
final class LiveRoomPermissions {

    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    static void requestCallPermissions(LiveRoomActivity activity) {
        if (PermissionUtils.hasSelfPermissions(
                activity, REQUIRED_PERMISSIONS)) {
            activity.initActivity();
        } else {
            ActivityCompat.requestPermissions(
                    activity, REQUIRED_PERMISSIONS, 2);
        }
    }

    /**
     * Results with any other request code are ignored, so this code must match the one passed to
     * requestPermissions above.
     */
    static void onPermissionResult(LiveRoomActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 2) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.initActivity();
            } else {
                activity.onPermissionDenied();
            }
        }
    }
}
