package com.google.android.exoplayer2.k;

/** Stand-in for ExoPlayer 2's obfuscated AdaptiveTrackSelection, with its Factory a_3. */
public class a_2 {

    public static class a_3 implements f.a_2 {
    }
}
