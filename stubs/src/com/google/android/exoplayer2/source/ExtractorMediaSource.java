/*
 * Unlike ExoPlayer's source, this one reads nothing itself: SimpleExoPlayer.prepare hands its uri
 * and user agent to MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer 2's ExtractorMediaSource: a uri and its data source factory. */
public class ExtractorMediaSource {

    public final DefaultDataSourceFactory factory;
    public final Uri uri;

    private ExtractorMediaSource(DefaultDataSourceFactory factory, Uri uri) {
        this.factory = factory;
        this.uri = uri;
    }

    public static class Factory {
        private final DefaultDataSourceFactory factory;

        public Factory(DefaultDataSourceFactory factory) {
            this.factory = factory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(factory, uri);
        }
    }
}
