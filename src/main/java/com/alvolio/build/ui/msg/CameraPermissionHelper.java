package com.alvolio.build.ui.msg;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import b.a.a_2;
import b.a.b_2;

import com.alvolio.build.emoticonskeyboard.AppBean;

import java.lang.ref.WeakReference;

/**
 * 处理相机权限
 */
final class CameraPermissionHelper {

    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
    };
    /**
     * Static, so it holds at most one pending action; a new request replaces one that was not yet
     * answered.
     */
    private static a_2 pendingAction;

    static void sendWithPermission(MultiMsgSendActivity activity, AppBean bean) {
        // When b_2.a accepts cameraPermissions, the action runs at once. Otherwise it is stored
        // and the permission is requested.
        if (b_2.a(activity, cameraPermissions)) {
            activity.onAppClick(bean);
        } else {
            pendingAction = new PendingSendAction(activity, bean);
            // Request code 4 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, cameraPermissions, 4);
        }
    }

    static void onRequestPermissionsResult(MultiMsgSendActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4: {
                // Received permission result for camera permissions.
                if (b_2.a(grantResults)) {
                    // Camera permissions were granted. Resume the action.
                    if (pendingAction != null) {
                        pendingAction.a();
                    }
                } else {
                    // Permission request was denied.
                    activity.bindAudioService();
                }
                // Cleared after both grant and denial, so a later result cannot replay an old
                // action.
                pendingAction = null;
            }
            break;
            default:
                break;
        }
    }

    private static final class PendingSendAction implements a_2 {
        /**
         * Held weakly so the static pendingAction does not keep the activity alive. If it has been
         * collected, the action is dropped.
         */
        private final WeakReference<MultiMsgSendActivity> activityRef;
        private final AppBean bean;

        private PendingSendAction(MultiMsgSendActivity activity, AppBean bean) {
            this.activityRef = new WeakReference<>(activity);
            this.bean = bean;
        }

        @Override
        public void a() {
            MultiMsgSendActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onAppClick(bean);
        }
    }

}
