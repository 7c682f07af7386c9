package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's obfuscated Player: holds its EventListener (a_2). */
public interface y {

    /** States: 1 idle, 2 buffering, 3 ready, 4 ended. */
    interface a_2 {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(h_2 error);
    }
}
