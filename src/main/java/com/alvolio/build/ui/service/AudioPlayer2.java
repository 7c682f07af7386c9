/*
 * Exposes one shared playback controller that the UI calls to play, pause, resume, seek and stop
 * audio items, passing every player action and state query to the ExoPlayerManger singleton. init,
 * called once the service is created, wires ExoPlayerManger's callbacks into the registered
 * OnPlayerEventListener list and the Notifier, and registers the noisy-audio receiver. While
 * playing, a main-thread runnable publishes the position every 300 ms; play and startPlayer start
 * it and pausePlayer removes it. When a pause is reported, the position is saved to preferences
 * keyed by the item's jobContent; when an item ends, that value is reset to 0.
 */
package com.alvolio.build.ui.service;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.alvolio.build.config.App;
import com.alvolio.build.model.TaskDetailModel;
import com.alvolio.build.ui.receiver.NoisyAudioStreamReceiver;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对外提供的播放控制类
 */

public class AudioPlayer2 {
    /**
     * Interval in milliseconds between progress publications, so listeners get about three
     * onPublish calls per second while playing.
     */
    private static final long TIME_UPDATE = 300L;

    /**
     * Application context set by init; used to register and unregister the noisy receiver and for
     * preference writes inside the callbacks.
     */
    private Context context;
    /**
     * Registered UI listeners; addOnPlayEventListener rejects duplicates by equals, and every
     * callback below walks this list in registration order.
     */
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper in init, so the progress runnable runs on the main thread; it stays
     * null until init has run, which play and startPlayer depend on.
     */
    private Handler handler;
    private IntentFilter noisyFilter;
    private NoisyAudioStreamReceiver noisyReceiver;
    private AudioFocusManager audioFocusManager;

    /**
     * Volatile so the double-checked locking in get publishes a fully constructed instance to
     * other threads.
     */
    private volatile static AudioPlayer2 instance;

    private AudioPlayer2() {
    }

    public static AudioPlayer2 get() {
        if (instance == null) {
            synchronized (AudioPlayer2.class) {
                if (instance == null) {
                    instance = new AudioPlayer2();
                }
            }
        }
        return instance;
    }

    // 与service绑定完之后再init
    public void init(final Context context) {
        // Stored as the application context so the singleton does not keep the calling service
        // alive.
        this.context = context.getApplicationContext();
        audioFocusManager = new AudioFocusManager(App.getAppContext());
        handler = new Handler(Looper.getMainLooper());
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Android 8+ no longer hands this broadcast to receivers named only in the manifest.
        if (noisyReceiver == null) {
            // Registered only while noisyReceiver is null; release unregisters and clears it, so a
            // later init registers again instead of registering twice.
            noisyReceiver = new NoisyAudioStreamReceiver();
            this.context.registerReceiver(noisyReceiver, noisyFilter);
        }
        // The player must exist before the listener is attached; setEventListener replaces any
        // earlier listener, so calling init again rewires these callbacks rather than adding a
        // second set.
        ExoPlayerManger.get().init(this.context);
        ExoPlayerManger.get().setEventListener(new ExoPlayerManger.ExoEventListener() {
            @Override
            public void start() {
                Logger.error("ExoEventListener start ");
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPlayerStart();
                }
                // ExoPlayerManger updates playKey before calling start, so getPlayMusic here
                // already returns the newly started item.
                Notifier.get().showPlay(getPlayMusic());
            }

            @Override
            public void buffering() {
                //因为网络情况产生的缓冲状态
                Logger.error("ExoEventListener buffering ");
                for (OnPlayerEventListener listener : listeners) {
                    listener.onBuffering();
                }
            }

            @Override
            public void stop() {
                //切换下一首时 先会回调stop 再回调start
                Logger.error("ExoEventListener stop ");
                for (OnPlayerEventListener listener : listeners) {
                    listener.onCompletion(null);
                }
                Notifier.get().showPause(getPlayMusic());
            }

            @Override
            public void pause() {
                Logger.error("ExoEventListener pause ");
                // When items are switched, ExoPlayerManger fires pause before moving playKey, so
                // getPlayMusic still returns the previous item here. A zero position is not
                // written, which leaves any value saved earlier.
                if (get().getPlayMusic() != null) {
                    long position = (ExoPlayerManger.get().getCurrentPosition());
                    Logger.error("ExoEventListener pause position:" + position);
                    //记录播放进度
                    if (position != 0)
                        PreferenceUtils.put(AudioPlayer2.this.context, get().getPlayMusic().getJobContent(), position);
                }
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPlayerPause();
                }
                Notifier.get().showPause(getPlayMusic());
            }

            @Override
            public void end() {
                Logger.error("ExoEventListener end ");
                //这里做一个处理，以便下次循环播放
                PreferenceUtils.put(AudioPlayer2.this.context, get().getPlayMusic().getJobContent(), 0L);
                // Listeners get the same onCompletion(null) as for stop, so this call alone does
                // not tell them whether the item ended or was stopped.
                for (OnPlayerEventListener listener : listeners) {
                    listener.onCompletion(null);
                }
                Notifier.get().showPause(getPlayMusic());
            }
        });
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * 播放或暂停
     */
    public void playPause(TaskDetailModel mContentInfo) {

        // Nothing happens for a null item or one without jobContent, since jobContent is both the
        // media URI and the identity used for comparison. Example: if A is paused and A is
        // requested again, A resumes with its model refreshed; if B is requested while A plays, A
        // is paused and B is prepared; in any other state, such as idle, buffering or ended, the
        // requested item is prepared fresh.
        if (mContentInfo == null || TextUtils.isEmpty(mContentInfo.getJobContent())) {
            return;
        }

        if (isPausing()) {
            if (TextUtils.equals(mContentInfo.getJobContent(), getPlayMusic().getJobContent())) {
                getPlayMusic().setModel(mContentInfo.getModel());
                get().startPlayer();
            } else {
                play(mContentInfo);
            }
        } else if (isPlaying()) {
            if (TextUtils.equals(mContentInfo.getJobContent(), getPlayMusic().getJobContent())) {
                getPlayMusic().setModel(mContentInfo.getModel());
                pausePlayer();
            } else {
                pausePlayer();
                play(mContentInfo);
            }
        } else {
            play(mContentInfo);
        }
    }

    /**
     * 播放
     */
    public void play(TaskDetailModel model) {
        // The IS_ALIED preference blocks starting playback here; ExoPlayerManger checks the same
        // flag again in setPlayWhenReady, which also covers resumes that do not go through this
        // method.
        boolean isAlied = (Boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
        if (isAlied) {
            ToastUtils.showToast(App.getAppContext(), "直播或电话中，不可播放");
            return;
        }
        // If preparing throws, the toast is shown and the progress runnable is not posted.
        try {
            ExoPlayerManger.get().player(model);
            // Any earlier self-rescheduling progress loop is removed first, so only one runs.
            // pausePlayer's removeCallbacks clears it.
            handler.removeCallbacks(mPublishRunnable);
            handler.post(mPublishRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "当前歌曲无法播放");
        }
    }

    /**
     * 继续播放
     */
    public void startPlayer() {
        // setPlayWhenReady is ignored unless the player last reported buffering or ready, but the
        // progress loop restarts either way; the loop only publishes while isPlaying is true.
        ExoPlayerManger.get().setPlayWhenReady(true);
        handler.removeCallbacks(mPublishRunnable);
        handler.post(mPublishRunnable);
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        pausePlayer(true);
    }

    /**
     * Passing false keeps audio focus. Listeners are notified here directly, in addition to the
     * pause callback from init, which fires when the player reports ready with playWhenReady
     * false.
     */
    public void pausePlayer(boolean abandonAudioFocus) {
        try {
            ExoPlayerManger.get().pause();
            if (handler != null) {
                handler.removeCallbacks(mPublishRunnable);
            }
            if (abandonAudioFocus && audioFocusManager != null) {
                audioFocusManager.abandonAudioFocus();
            }
            for (OnPlayerEventListener listener : listeners) {
                listener.onPlayerPause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        // Stopping an idle or ended player is skipped, so the player's stop and the resulting
        // state callback only happen from buffering or ready.
        if (isIdle() || isEnd()) {
            return;
        }
        ExoPlayerManger.get().stop();
    }

    /**
     * 调整播放进度
     */
    public void seekTo(int position) {
        // Seeks only when the player is ready, whether playing or paused; onPublish is sent with
        // the target at once, so listeners update before the next periodic tick.
        if (isPlaying() || isPausing()) {
            ExoPlayerManger.get().seekTo(position);
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(position);
            }
        }
    }

    public int getAudioSessionId() {
        return ExoPlayerManger.get().getAudioSessionId();
    }

    /**
     * 获取歌曲播放的位置
     */
    public long getAudioPosition() {
        // Returns 0 while idle, buffering or ended, because both checks require the ready state.
        long position = 0;
        if (isPlaying() || isPausing()) {
            position = ExoPlayerManger.get().getCurrentPosition();
        }
        return position;
    }

    /**
     * 获取歌曲总时长
     */
    public long getDuration() {
        return ExoPlayerManger.get().getDuration();
    }

    public TaskDetailModel getPlayMusic() {
        return ExoPlayerManger.get().getPlayData();
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return ExoPlayerManger.get().isPlaying();
    }

    /**
     * 是否正在暂停
     */
    public boolean isPausing() {
        return ExoPlayerManger.get().isPause();
    }

    public boolean isBuffering() {
        return ExoPlayerManger.get().isBuffering();
    }

    /**
     * 空闲(创建、限制播放的时候)
     */
    public boolean isIdle() {
        return ExoPlayerManger.get().isIdle();
    }

    /**
     * 播放结束
     */
    public boolean isEnd() {
        return ExoPlayerManger.get().isEnd();
    }

    /**
     * 取消播放
     * <p>
     * 这里建议将播放的数据清空才不会导致在playMusic里面还有数据
     */
    public void cancel() {
        // Stops first, then clears the play_music_list and play_position preferences.
        stopPlayer();
        PreferenceUtils.put(App.getAppContext(), "play_music_list", "");
        PreferenceUtils.put(App.getAppContext(), "play_position", 0);
    }

    public void release() {
        // The player is released first, then the receiver is unregistered and cleared and audio
        // focus is abandoned; init must run again before play can prepare a player.
        ExoPlayerManger.get().release();
        if (noisyReceiver != null) {
            context.unregisterReceiver(noisyReceiver);
            noisyReceiver = null;
        }
        if (audioFocusManager != null) {
            audioFocusManager.abandonAudioFocus();
            audioFocusManager = null;
        }
    }

    public SimpleExoPlayer getMediaPlayer() {
        return ExoPlayerManger.get().getSimpleExoPlayer();
    }

    /**
     * Reposts itself every TIME_UPDATE whether or not it published, so it keeps running through
     * buffering and end until pausePlayer or a new start removes it. Positions are cast to int
     * milliseconds for onPublish.
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish((int) ExoPlayerManger.get().getCurrentPosition());
                }
            }
            handler.postDelayed(this, TIME_UPDATE);
        }
    };

}
