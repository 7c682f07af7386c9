package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for LiteAV's TXCloudVideoView: a plain FrameLayout (no frames are rendered). */
public class TXCloudVideoView extends FrameLayout {

    private int renderMode;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    /**
     * Does nothing here, unlike the SDK view, which releases its rendering on destroy.
     */
    public void onDestroy() {
    }
}
