/*
 * Hosts the audio playback singletons. Creating the service initializes AudioPlayer2,
 * MediaSessionManager and Notifier in that order. Binding hands out the service instance through
 * AudioPlayerBinder. A start intent carrying the stop action, or destruction, stops playback and
 * cancels all notifications.
 */
package com.alvolio.build.ui.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alvolio.build.utils.Logger;

/**
 * 音频播放后台服务
 */
public class AudioPlayerService extends Service {

    private static final String TAG = "AudioPlayerService";
    private NotificationManager notificationManager;

    public AudioPlayerService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "audioPlayerService_init");
        AudioPlayer2.get().init(this);
        MediaSessionManager.get().init(this);
        Notifier.get().init(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioPlayerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the stop action is handled; other actions and null intents just return
        // START_NOT_STICKY, so the system does not recreate the service after killing it.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "example.player.music.ACTION_STOP":
                    stop();
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    public class AudioPlayerBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    public void stop() {
        Logger.info(TAG, "clear_data");
        AudioPlayer2.get().stopPlayer();
        Notifier.get().cancelAll();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "destroy");
        // Destruction goes through the same stop path as the stop action before the superclass
        // call.
        stop();
        super.onDestroy();
    }
}
