package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Stand-in for ExoPlayer 2's obfuscated ExoPlayerFactory. */
public class j_2 {

    public static af a(Context context, TrackSelector trackSelector) {
        return new af(context);
    }
}
