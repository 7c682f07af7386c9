/*
 * A lazily created singleton whose init registers RemoteControlReceiver with the audio service as
 * the media button receiver, so headset and media key presses reach that receiver.
 */
package com.alvolio.build.ui.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import com.alvolio.build.ui.receiver.RemoteControlReceiver;

/**
 * Sends the headset and media keys to RemoteControlReceiver while the player service runs.
 */
public class MediaSessionManager {
    private static MediaSessionManager instance;

    public static MediaSessionManager get() {
        if (instance == null) {
            instance = new MediaSessionManager();
        }
        return instance;
    }

    /**
     * The registration call is deprecated in the platform, hence the suppression; the service is
     * used only for its context.
     */
    @SuppressWarnings("deprecation")
    public void init(Service service) {
        ((AudioManager) service.getSystemService(Context.AUDIO_SERVICE))
                .registerMediaButtonEventReceiver(new ComponentName(service, RemoteControlReceiver.class));
    }
}
