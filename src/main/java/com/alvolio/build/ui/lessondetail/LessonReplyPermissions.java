/*
 * Holds LessonReplyActivity's setup until camera, storage and audio access are granted.
 * requestPermissions runs initActivity at once when all three are held; otherwise it asks with
 * request code 1. onPermissionsResult is fed by the activity's result callback and either runs
 * initActivity or shows a tip.
 */
package com.alvolio.build.ui.lessondetail;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 课程回复授权
 */
final class LessonReplyPermissions {

    // 所需权限
    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    static void requestPermissions(LessonReplyActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.initActivity();
        } else {
            ActivityCompat.requestPermissions(target, permissions, 1);
        }
    }

    static void onPermissionsResult(LessonReplyActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Only code 1 is handled, so results for other requests leave the activity untouched.
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initActivity();
                } else {
                    target.showPermissionTip();
                }
                break;
        }
    }
}
