/*
 * Gates LessonDetailActivity's function popup on camera, storage and audio access.
 * requestPermissions shows the popup at once when all three are held; otherwise it asks for them
 * with request code 0. onPermissionsResult is fed by the activity's result callback and shows
 * either the popup or a tip.
 */
package com.alvolio.build.ui.lessondetail;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 课程详情授权
 */
final class LessonDetailPermissions {

    // 所需权限
    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    static void requestPermissions(LessonDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.showFuncPopup();
        } else {
            ActivityCompat.requestPermissions(target, permissions, 0);
        }
    }

    static void onPermissionsResult(LessonDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Results for any other request code are ignored.
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showFuncPopup();
                } else {
                    target.showPermissionTip();
                }
                break;
        }
    }
}
