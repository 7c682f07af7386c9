package com.google.android.exoplayer2;

import java.io.IOException;

/** Stand-in for ExoPlayer 2's ExoPlaybackException; type 0 is a source (IO) error. */
public class ExoPlaybackException extends Exception {

    public final int type;

    public ExoPlaybackException(int type, IOException cause) {
        super(cause);
        this.type = type;
    }

    /** The source exception. */
    public IOException getSourceException() {
        return (IOException) getCause();
    }
}
