/*
 * Logs only state changes and errors, unlike ExoPlayer's EventLogger, which also logs tracks and
 * loading.
 */
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** Stand-in for ExoPlayer 2's EventLogger: logs the player's events. */
public class EventLogger implements Player.EventListener {

    private static final String TAG = "EventLogger";

    public EventLogger(MappingTrackSelector trackSelector) {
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
