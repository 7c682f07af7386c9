/*
 * Runs an app-panel action for MultiMsgSendActivity only once the camera permission is held.
 * sendWithPermission either calls onAppClick right away, or parks a PendingSendAction in a static
 * slot and asks the system for the permission. The activity must pass its permission result to
 * onRequestPermissionsResult, which replays the parked action on grant and clears the slot either
 * way.
 */
package com.alvolio.build.ui.msg;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import com.alvolio.build.emoticonskeyboard.AppBean;

import java.lang.ref.WeakReference;

/**
 * 处理相机权限
 */
final class CameraPermissionHelper {

    /**
     * The single permission that is checked and requested; the same array goes to both calls.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
    };
    /**
     * Holds at most one deferred action, shared by all callers; a second request made before the
     * result arrives replaces the first.
     */
    private static GrantableRequest pendingAction;

    static void sendWithPermission(MultiMsgSendActivity activity, AppBean bean) {
        // When PermissionUtils.hasSelfPermissions accepts cameraPermissions, the action runs at
        // once. Otherwise it is stored and the permission is requested.
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.onAppClick(bean);
        } else {
            pendingAction = new PendingSendAction(activity, bean);
            // Request code 4 must match the case in onRequestPermissionsResult, or the result is
            // ignored and the parked action never runs.
            ActivityCompat.requestPermissions(activity, cameraPermissions, 4);
        }
    }

    static void onRequestPermissionsResult(MultiMsgSendActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4: {
                // Received permission result for camera permissions.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Camera permissions were granted. Resume the action.
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                } else {
                    // Permission request was denied.
                    activity.bindAudioService();
                }
                // Cleared after both grant and denial, so a later result for code 4 cannot replay
                // an old action.
                pendingAction = null;
            }
            break;
            default:
                break;
        }
    }

    private static final class PendingSendAction implements GrantableRequest {
        /**
         * A weak reference lets the activity be collected while the request is pending; grant then
         * finds null and does nothing.
         */
        private final WeakReference<MultiMsgSendActivity> activityRef;
        private final AppBean bean;

        private PendingSendAction(MultiMsgSendActivity activity, AppBean bean) {
            this.activityRef = new WeakReference<>(activity);
            this.bean = bean;
        }

        @Override
        public void grant() {
            MultiMsgSendActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onAppClick(bean);
        }
    }

}
