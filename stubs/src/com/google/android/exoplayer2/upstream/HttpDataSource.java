package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Stand-in for ExoPlayer 2's HttpDataSource and its exceptions (types the app tests for). */
public interface HttpDataSource {

    class HttpDataSourceException extends IOException {
        public DataSpec dataSpec;
    }

    class InvalidResponseCodeException extends HttpDataSourceException {
    }
}
