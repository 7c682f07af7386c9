package com.google.android.exoplayer2;

import java.io.IOException;

/** Stand-in for ExoPlayer 2's obfuscated ExoPlaybackException; type 0 is a source (IO) error. */
public class h_2 extends Exception {

    public final int a;

    public h_2(int type, IOException cause) {
        super(cause);
        a = type;
    }

    /** The source exception. */
    public IOException a() {
        return (IOException) getCause();
    }
}
