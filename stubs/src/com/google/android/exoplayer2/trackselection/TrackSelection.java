package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's TrackSelection, with its Factory. */
public interface TrackSelection {

    interface Factory {
    }
}
