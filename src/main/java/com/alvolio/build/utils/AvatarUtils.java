/*
 * Starts the gallery, camera and crop screens for a result with request codes 0, 1 and 2, so the
 * caller's onActivityResult can tell them apart. Camera and crop output go to new JPEG files in
 * the app cache directory, shared as FileProvider content Uris with read and write grants. The
 * latest camera Uri and file are kept in static fields here and in CameraFileHolder, and the
 * latest crop target in cropFile, for the result handler to read afterwards.
 */
package com.alvolio.build.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 说明：相册选图(0)、拍照(1)、裁剪(2)
 */
public class AvatarUtils {
    /**
     * getUriForFile fails unless a FileProvider is declared with exactly this authority.
     */
    public static final String AUTHORITY = "com.alvolio.build.FileProvider";
    private static final int GRANT = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    public static Uri imageUri;
    public static File cropFile;

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 0);
    }

    public static void openCamera(Activity activity) {
        File file = newImageFile(activity);
        // Each call replaces the previous Uri and file, so only the latest photo can be looked up
        // afterwards.
        imageUri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        CameraFileHolder.cameraUri = imageUri;
        CameraFileHolder.cameraFile = file;
        CameraFileHolder.photoFile = file;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(GRANT);
        activity.startActivityForResult(intent, 1);
    }

    public static void cropImage(Activity activity, Uri uri) {
        cropFile = newImageFile(activity);
        Uri output = FileProvider.getUriForFile(activity, AUTHORITY, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The output Uri is also set as ClipData so the grant flags cover it as well as the input
        // data Uri.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(GRANT);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data false the crop app writes to EXTRA_OUTPUT instead of returning a bitmap
        // in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, 2);
    }

    private static File newImageFile(Context context) {
        // The name is the current time in milliseconds plus .jpg, so two calls within the same
        // millisecond share one file.
        return new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
    }
}
