package com.shuyu.gsyvideoplayer;

import android.content.Context;

/** Stand-in for GSYVideoPlayer's GSYVideoManager (same job as its obfuscated copy c_2). */
public class GSYVideoManager {

    public static boolean backFromWindowFull(Context context) {
        return c_2.a(context);
    }
}
