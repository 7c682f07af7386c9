package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's RendererConfiguration (a type in a signature only). */
public class RendererConfiguration {
}
