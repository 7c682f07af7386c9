package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.k.h;

/** Stand-in for ExoPlayer 2's obfuscated ExoPlayerFactory. */
public class j_2 {

    public static af a(Context context, h trackSelector) {
        return new af(context);
    }
}
