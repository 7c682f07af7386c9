package com.alvolio.build.ui.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus of the player: playback pauses, keeping its focus request, when another app takes
 * the focus.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            AudioPlayer2.get().pausePlayer(false);
        }
    }
}
