package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's Player: holds its EventListener. */
public interface Player {

    /** States: 1 idle, 2 buffering, 3 ready, 4 ended. */
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }
}
