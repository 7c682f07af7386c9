package com.shuyu.gsyvideoplayer.c;

/** Stand-in for GSYVideoPlayer's obfuscated GSYVideoProgressListener. */
public interface d {
    void a(int progress, int secProgress, int currentPosition, int duration);
}
