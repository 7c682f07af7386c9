package com.alvolio.build.video.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Base of the app's players. Its full-screen copy is of the same class, so it is returned as this
 * type.
 */
public class MyGSYVideoPlayer extends StandardGSYVideoPlayer {

    public MyGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public MyGSYVideoPlayer getFullWindowPlayer() {
        return (MyGSYVideoPlayer) super.getFullWindowPlayer();
    }
}
