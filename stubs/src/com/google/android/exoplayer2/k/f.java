package com.google.android.exoplayer2.k;

/** Stand-in for ExoPlayer 2's obfuscated TrackSelection, with its Factory a_2. */
public interface f {

    interface a_2 {
    }
}
