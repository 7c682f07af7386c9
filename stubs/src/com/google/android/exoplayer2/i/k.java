package com.google.android.exoplayer2.i;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.m;

/** Stand-in for ExoPlayer 2's obfuscated ExtractorMediaSource: a uri and its data source factory. */
public class k {

    public final m factory;
    public final Uri uri;

    private k(m factory, Uri uri) {
        this.factory = factory;
        this.uri = uri;
    }

    public static class a_2 {
        private final m factory;

        public a_2(m factory) {
            this.factory = factory;
        }

        public k a(Uri uri) {
            return new k(factory, uri);
        }
    }
}
