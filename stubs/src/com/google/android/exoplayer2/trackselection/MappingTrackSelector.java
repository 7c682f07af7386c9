/*
 * MappedTrackInfo is empty here, unlike ExoPlayer's, which describes each renderer's available
 * tracks.
 */
package com.google.android.exoplayer2.trackselection;

import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.RendererConfiguration;

/** Stand-in for ExoPlayer 2's MappingTrackSelector, with its MappedTrackInfo. */
public abstract class MappingTrackSelector extends TrackSelector {

    protected abstract Pair<RendererConfiguration[], TrackSelection[]> selectTracks(
            MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports,
            int[] rendererMixedMimeTypeAdaptationSupports) throws ExoPlaybackException;

    public static class MappedTrackInfo {
    }
}
