package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer 2's obfuscated DefaultDataSourceFactory: the user agent sent with requests. */
public class m {

    public final String userAgent;

    public m(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
