/*
 * Static holder for the latest camera capture target, set by AvatarUtils.openCamera and read by
 * UriUtils.getRealPath, plus a permission-denied toast.
 */
package com.alvolio.build.utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * 说明：最近一次拍照的 Uri 与文件（AvatarUtils.openCamera 时设置）
 */
public class CameraFileHolder {
    public static Uri cameraUri;
    public static File cameraFile;
    public static File photoFile;

    /**
     * 相机权限被拒绝
     */
    public static void checkPermission(Activity activity) {
        ToastUtils.showToast(activity, "为保证功能完整，请允许相关权限");
    }
}
