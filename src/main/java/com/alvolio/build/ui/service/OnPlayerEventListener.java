/*
 * Callback interface for playback events: the item being changed to, start and pause, progress in
 * milliseconds, buffering state and percentage, and completion with its MediaPlayer.
 */
package com.alvolio.build.ui.service;

import android.media.MediaPlayer;

/**
 * Playback events of AudioPlayer2.
 */
public interface OnPlayerEventListener<T> {
    void onChange(T music);

    void onPlayerStart();

    void onPlayerPause();

    /** progress in ms */
    void onPublish(int progress);

    void onBufferingUpdate(int percent);

    void onBuffering();

    void onCompletion(MediaPlayer mp);
}
