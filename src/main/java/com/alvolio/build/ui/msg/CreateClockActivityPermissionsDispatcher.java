/*
 * Opens the picture selector only once storage read and write permissions are held. With both
 * already granted it opens at once; otherwise it asks, and onRequestPermissionsResult opens it on
 * a grant or shows a tip on refusal.
 */
package com.alvolio.build.ui.msg;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Storage permissions for the picture selector of {@link CreateClockActivity}.
 */
final class CreateClockActivityPermissionsDispatcher {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void openPictureSelectorWithPermissionCheck(CreateClockActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.openPictureSelector();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        }
    }

    static void onRequestPermissionsResult(CreateClockActivity activity, int requestCode, int[] grantResults) {
        // This code must match the one passed to requestPermissions; results with other codes are
        // left alone.
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.openPictureSelector();
            } else {
                activity.showPermissionTip();
            }
        }
    }
}
