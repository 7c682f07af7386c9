package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's AdaptiveTrackSelection, with its Factory. */
public class AdaptiveTrackSelection {

    public static class Factory implements TrackSelection.Factory {
    }
}
