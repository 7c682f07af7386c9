package com.google.android.exoplayer2.l;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.k.e;

/** Stand-in for ExoPlayer 2's obfuscated EventLogger: logs the player's events. */
public class j implements Player.EventListener {

    private static final String TAG = "EventLogger";

    public j(e trackSelector) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed", error);
    }
}
