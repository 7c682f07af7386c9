// Stand-in for PictureSelector: opens the system picker (ACTION_GET_CONTENT) for the request code
// and reads the chosen items back from the result intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    // Kept from create() to read the type of the chosen items.
    private static Context appContext;
    /**
     * These settings are static, so a maxSelectNum or isGif value stays for later selectors,
     * unlike PictureSelector, which starts each openGallery from fresh settings.
     */
    private static int maxNum = 1;
    private static boolean gifAllowed = true;
    private final Activity activity;
    private int mimeType;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    // The system picker has no camera entry, audio preview, video length limit, crop or
    // compression of its own: these settings change nothing here.
    public PictureSelector isCamera(boolean camera) {
        return this;
    }

    public PictureSelector enablePreviewAudio(boolean preview) {
        return this;
    }

    public PictureSelector videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelector enableCrop(boolean crop) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector maxSelectNum(int max) {
        maxNum = max;
        return this;
    }

    public PictureSelector isGif(boolean gif) {
        gifAllowed = gif;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == PictureMimeType.IMAGE) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String type = appContext == null ? null : appContext.getContentResolver().getType(uri);
            if (type == null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            // Items past the limit and, after isGif(false), gifs are dropped once chosen, because
            // the system picker cannot limit them; PictureSelector's own gallery hides gifs and
            // stops the user at the limit.
            if (type == null || (!gifAllowed && type.equals("image/gif")) || result.size() >= maxNum) {
                continue;
            }
            result.add(new LocalMedia(uri.toString(), type));
        }
        return result;
    }
}
