package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Stand-in for ExoPlayer 2's obfuscated HttpDataSource and its exceptions (types the app tests for). */
public interface s {

    /** HttpDataSourceException. */
    class c extends IOException {
        public j b;
    }

    /** InvalidResponseCodeException. */
    class e extends c {
    }
}
