/*
 * Turns a bitmap, or an image file decoded at half size, into a Base64 JPEG string, or a file's
 * raw bytes into Base64 through Base64Util.
 */
package com.alvolio.build.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 说明：图片转 Base64
 */
public class ImageUtils {

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 80, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64Utils.encode(out.toByteArray());
    }

    /**
     * 压缩并转换为base64
     */
    public static String compressFileToBase64(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves width and height, so 4000×3000 decodes as 2000×1500, a quarter of
        // the pixels.
        options.inSampleSize = 2;
        return bitmapToBase64(BitmapFactory.decodeFile(path, options));
    }

    public static String readFileToBase64(File file) throws IOException {
        return Base64Util.encodeFile(file.getPath());
    }
}
