package com.google.android.exoplayer2.l;

import android.util.Log;

import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.k.e;
import com.google.android.exoplayer2.y;

/** Stand-in for ExoPlayer 2's obfuscated EventLogger: logs the player's events. */
public class j implements y.a_2 {

    private static final String TAG = "EventLogger";

    public j(e trackSelector) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onPlayerError(h_2 error) {
        Log.e(TAG, "playerFailed", error);
    }
}
