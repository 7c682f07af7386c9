package com.google.android.exoplayer2.l;

import android.content.Context;
import android.os.Build;

/** Stand-in for ExoPlayer 2's obfuscated Util: the user agent for requests. */
public class ag {

    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
