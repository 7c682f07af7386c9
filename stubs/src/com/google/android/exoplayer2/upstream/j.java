package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2's obfuscated DataSpec (a type the app reads only). */
public class j {
}
