/*
 * Turns a content Uri into a file path, using the saved camera file for the camera's own Uri, and
 * gives the public Downloads folder path.
 */
package com.alvolio.build.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 说明：Uri 转文件路径，下载目录
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        return BitmapUtil.getFilePathFromUri(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * 拍照的 FileProvider Uri 查不到路径，取拍照文件
     */
    public static String getRealPath(Context context, Uri uri) {
        // A Uri equal to the one saved by AvatarUtils.openCamera returns that cache file's path
        // directly; any other Uri, or none saved yet, goes through getPath.
        return uri.equals(CameraFileHolder.cameraUri) ? CameraFileHolder.cameraFile.getPath() : getPath(context, uri);
    }

    /**
     * 以分隔符结尾
     */
    public static String getDownloadDir(Context context) {
        // The trailing separator lets callers append a file name directly.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;
    }
}
