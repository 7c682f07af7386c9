package com.google.android.exoplayer2.k;

/** Stand-in for ExoPlayer 2's obfuscated DefaultTrackSelector. */
public class c extends h {

    public c(f.a_2 trackSelectionFactory) {
    }
}
