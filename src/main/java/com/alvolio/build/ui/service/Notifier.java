/*
 * Keeps one playback notification for the player service, and init must run first. It stores the
 * service and the notification manager and, on Android O and later, creates a low-importance
 * channel. showPlay and showPause rebuild the notification under the same id, with play/pause and
 * close buttons that broadcast to StatusBarReceiver. A delete intent sends the stop action to
 * AudioPlayerService. Before init, or with no track, show does nothing.
 */
package com.alvolio.build.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alvolio.build.model.TaskDetailModel;
import com.alvolio.build.ui.receiver.StatusBarReceiver;

/**
 * The playback notification: play/pause and close buttons go to StatusBarReceiver; removing a
 * paused notification stops the player service.
 */
public class Notifier {
    /**
     * A fixed id, so each show replaces the current notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "audio_player";
    private static Notifier instance;

    private Service playService;
    private NotificationManager notificationManager;

    public static Notifier get() {
        if (instance == null) {
            instance = new Notifier();
        }
        return instance;
    }

    public void init(Service playService) {
        this.playService = playService;
        notificationManager = (NotificationManager) playService.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel does not duplicate it, so init may run more than
            // once.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showPlay(TaskDetailModel music) {
        show(music, true);
    }

    public void showPause(TaskDetailModel music) {
        show(music, false);
    }

    public void cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void show(TaskDetailModel music, boolean playing) {
        if (music == null || notificationManager == null) {
            return;
        }
        Intent stop = new Intent(playService, AudioPlayerService.class).setAction("example.player.music.ACTION_STOP");
        // While playing, the notification is ongoing and cannot be swiped away. Once paused it can
        // be, and swiping it off fires the stop intent to the service.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(playService, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(music.getMideaName())
                .setContentText(music.getClassName())
                .setOngoing(playing)
                .setDeleteIntent(PendingIntent.getService(playService, 0, stop, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", statusBarIntent(StatusBarReceiver.EXTRA_PLAY_PAUSE, 1))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", statusBarIntent(StatusBarReceiver.EXTRA_CLOSE, 2));
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent statusBarIntent(String extra, int requestCode) {
        Intent intent = new Intent(StatusBarReceiver.ACTION_STATUS_BAR);
        intent.setClass(playService, StatusBarReceiver.class);
        intent.putExtra(StatusBarReceiver.EXTRA, extra);
        // The distinct request codes, 1 and 2, keep the two broadcast PendingIntents apart.
        // Intents differing only in extras would otherwise share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite the first one's extra.
        return PendingIntent.getBroadcast(playService, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
