/*
 * Gates the clock edit screen's media picker on storage read and write permissions. When both are
 * held it opens directly; otherwise it requests them, then opens the picker or shows a hint once
 * the result arrives.
 */
package com.alvolio.build.ui.msg;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Storage permissions for the media picker of {@link ClockEditActivity}.
 */
final class PermissionHelper {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void openMediaPickerWithCheck(ClockEditActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.openMediaPicker();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        }
    }

    static void onRequestPermissionsResult(ClockEditActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // verifyPermissions needs every entry granted, so refusing either storage permission
            // leads to the hint.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.openMediaPicker();
            } else {
                activity.showPermissionHint();
            }
        }
    }
}
