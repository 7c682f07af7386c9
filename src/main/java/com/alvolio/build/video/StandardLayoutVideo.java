package com.alvolio.build.video;

import android.content.Context;
import android.util.AttributeSet;

import com.alvolio.build.video.custom.MyGSYVideoPlayer;

/**
 * The app's standard video player view, placed in layouts and extended by the speed and download
 * players.
 */
public class StandardLayoutVideo extends MyGSYVideoPlayer {

    public StandardLayoutVideo(Context context) {
        super(context);
    }

    public StandardLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
}
