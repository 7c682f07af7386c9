package com.google.android.exoplayer2.k;

/** Stand-in for ExoPlayer 2's obfuscated TrackSelector (MediaPlayer picks the track itself). */
public abstract class h {
}
