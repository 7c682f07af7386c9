package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's TrackSelector (MediaPlayer picks the track itself). */
public abstract class TrackSelector {
}
