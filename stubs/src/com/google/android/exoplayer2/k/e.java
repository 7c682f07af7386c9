package com.google.android.exoplayer2.k;

import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ac;

/** Stand-in for ExoPlayer 2's obfuscated MappingTrackSelector, with its MappedTrackInfo a_2. */
public abstract class e extends h {

    protected abstract Pair<ac[], f[]> selectTracks(a_2 mappedTrackInfo, int[][][] rendererFormatSupports,
                                                    int[] rendererMixedMimeTypeAdaptationSupports) throws ExoPlaybackException;

    public static class a_2 {
    }
}
