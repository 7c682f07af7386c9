/*
 * Helps with images behind content Uris. loadSampledBitmap first decodes only the image header to
 * check the stream holds an image, then decodes it again at half width and height in RGB_565.
 * getFilePathFromUri turns a Uri into a file path, either through the media DATA column or from
 * the Uri's own path. The class also holds a static LruCache of bitmaps keyed by string, whose
 * size is counted in kilobytes.
 */
package com.alvolio.build.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * totalMemory() is the heap the VM has claimed so far, not device RAM. For example, 64 MB
     * gives 65536 KB, and the cache limit below becomes 8192 KB.
     */
    private static int totalMemoryKb = (int) (Runtime.getRuntime().totalMemory() / 1024);//获取总内存

    private static int cacheSizeKb = totalMemoryKb / 8;//获取系统总内存到8分之 作为缓存限制

    static private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(cacheSizeKb) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return getBitmapSizeKb(key, value);
        }

        protected int getBitmapSizeKb(String key, Bitmap bitmap) {
            // Counted in KB to match the cache limit. For example, a 1000×1000 ARGB_8888 bitmap is
            // 4000*1000/1024 = 3906 KB, and a bitmap under 1 KB counts as 0.
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
    };


    /**
     * 加载选取完的图片
     */
    static public Bitmap loadSampledBitmap(Context context, Uri inputUri) throws IOException {

        InputStream inputStream = context.getContentResolver().openInputStream(inputUri);
        BitmapFactory.Options options_ = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and returns no
        // pixels. The stream it uses up is why the Uri is opened a second time below.
        options_.inJustDecodeBounds = true;
        options_.inDither = true;//optional
        options_.inPreferredConfig = Bitmap.Config.RGB_565;//optional
        BitmapFactory.decodeStream(inputStream, null, options_);
        inputStream.close();

        int width = options_.outWidth;
        int height = options_.outHeight;

        // Both sizes stay -1 when the header cannot be decoded, and in that case null is returned.
        if (width != -1 && height != -1) {
            int sample = 2;
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 4000×3000 image decodes to 2000×1500, a
            // quarter of the pixels.
            sampleOptions.inSampleSize = sample; // 这个值是2的幂，如果不是2的幂，设置到JNI中去的时候，会被转换为2的幂
            sampleOptions.inDither = true; // optional
            sampleOptions.inPreferredConfig = Bitmap.Config.RGB_565; // optional
            inputStream = context.getContentResolver().openInputStream(inputUri);
            Bitmap sampledBitmap = BitmapFactory.decodeStream(inputStream, null, sampleOptions);
            inputStream.close();
            return sampledBitmap;
        } else {
            return null;
        }
    }

    /**
     * 获取文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    static public String getFilePathFromUri(Context context, Uri uri) {
        String picPath = "";
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            //查询选择图片
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (null == cursor) {
                // A null cursor shows a toast and returns the empty string. An empty result or a
                // missing column also leaves the empty string.
                Toast.makeText(context, "图片没找到", Toast.LENGTH_SHORT).show();
            } else {
                if (cursor.moveToNext()) { //将游标移至第一条记录
                    //获取图片的路径
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex >= 0) {
                        picPath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        } else {
            picPath = uri.getPath();
        }
        return picPath;
    }
}
