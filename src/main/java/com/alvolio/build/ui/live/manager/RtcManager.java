package com.alvolio.build.ui.live.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.tencent.trtc.TRTCCloud;

/**
 * Holds the Tencent TRTC engine of the live room and the picture shown for a camera that is off.
 */
public class RtcManager {

    private static RtcManager instance;

    private Bitmap defaultBitmap;

    public static RtcManager getInstance() {
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) instance = new RtcManager();
            }
        }
        return instance;
    }

    public TRTCCloud getTrtcCloud() {
        return TRTCCloud.sharedInstance(App.getAppContext());
    }

    /**
     * A 3:4 tile (4:3 when portrait is false) in the room's dark colour, kept until a different orientation is asked for.
     */
    public Bitmap getDefaultBitmap(Context context, boolean portrait) {
        if (defaultBitmap == null || (defaultBitmap.getHeight() > defaultBitmap.getWidth()) != portrait) {
            defaultBitmap = Bitmap.createBitmap(portrait ? 120 : 160, portrait ? 160 : 120, Bitmap.Config.ARGB_8888);
            defaultBitmap.eraseColor(context.getResources().getColor(R.color.black_2E));
        }
        return defaultBitmap;
    }
}
