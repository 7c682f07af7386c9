package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2's DataSpec (a type the app reads only). */
public class DataSpec {
}
