/*
 * Owns the single SimpleExoPlayer and turns its raw state callbacks into five coarse events for
 * one ExoEventListener. init must run before player. player prepares an item's jobContent as a URI
 * and keeps the item as pending. When the player next reports ready with playWhenReady set, that
 * pending item becomes current through playKey and musicMap, which getPlayData reads. playerState
 * mirrors the last reported state (1 idle, 2 buffering, 3 ready, 4 ended) and gates
 * setPlayWhenReady and the state queries, and starting playback is refused while the IS_ALIED
 * preference is true.
 */
package com.alvolio.build.ui.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.alvolio.build.config.App;
import com.alvolio.build.model.TaskDetailModel;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放管理
 */

public class ExoPlayerManger {
    /**
     * Holds whatever context init receives. AudioPlayer2 passes the application context.
     */
    private static Context mContext = null;

    private static final String TAG = "ExoPlayerManger";
    private SimpleExoPlayer simpleExoPlayer;
    private TrackSelector trackSelector;
    private TrackSelection.Factory videoTrackSelectionFactory;

    // 1:空闲 2:缓冲中 3:就绪 4:结束
    private int playerState = 1;
    /**
     * Kept so release can detach it before releasing the player.
     */
    private ExoPlayerEventListener eventListener;
    /**
     * Pending item set by player; it becomes playKey only when the player reaches ready with
     * playWhenReady true, and onPlayerError saves its position.
     */
    private TaskDetailModel prePlayData;  //当前正在播放
    /**
     * Last action requested through player, pause or stop; the state queries use playerState
     * instead.
     */
    private Status actionState = Status.IDLE;

    /**
     * jobContent of the item that last started playing; it is null until the first start, so
     * getPlayData returns null before then.
     */
    private String playKey;
    /**
     * Items keyed by jobContent; an entry is added on each start, and a repeated key replaces the
     * stored model.
     */
    private Map<String, TaskDetailModel> musicMap = new HashMap<>();

    /**
     * Lazy double-checked singleton over sInstance; the class relies on its implicit constructor.
     */
    public static ExoPlayerManger get() {

        if (sInstance == null) {
            synchronized (ExoPlayerManger.class) {
                if (sInstance == null) {
                    sInstance = new ExoPlayerManger();
                }
            }
        }
        return sInstance;
    }

    private ExoEventListener exoEventListener;

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setEventListener(ExoEventListener exoEventListener) {
        this.exoEventListener = exoEventListener;
    }

    private static ExoPlayerManger sInstance;

    /**
     * Any exception while building the player is printed and swallowed, and the method returns
     * whatever simpleExoPlayer then holds, possibly null. Calling init again builds a new player
     * and replaces the current reference.
     */
    public SimpleExoPlayer init(Context context) {
        try {
            mContext = context;
            videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
            //简单的Player事件监听
            eventListener = new ExoPlayerEventListener();
            // This listener keeps playerState and the ExoEventListener events in step with the
            // player.
            simpleExoPlayer.addListener(eventListener);
            simpleExoPlayer.addAnalyticsListener(new EventLogger(new MappingTrackSelector() {
                @Override
                protected Pair<RendererConfiguration[], TrackSelection[]> selectTracks(
                        MappingTrackSelector.MappedTrackInfo parameters, int[][][] rendererFormats,
                        int[] rendererIndices) throws ExoPlaybackException {
                    return null;
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simpleExoPlayer;
    }

    /**
     * 播放功能
     */
    public void player(TaskDetailModel model) {
        if (model == null || TextUtils.isEmpty(model.getJobContent())) {//外网视频完整链接
            Logger.error("exo_player url为空");
            return;
        }
        // 设置限定播放类型
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(2)
                .setUsage(1)
                .build();
        // The true argument asks the player to handle audio focus itself while these attributes
        // apply.
        simpleExoPlayer.setAudioAttributes(audioAttributes, true);
        // The user agent for network requests is built from the context and the name build_coach.
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "build_coach"));

        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(factory)
                .createMediaSource(Uri.parse(model.getJobContent()));

        // Preparing loads the new source; the state callbacks that follow drive playerState and
        // the start event.
        simpleExoPlayer.prepare(mediaSource);
        // This call goes through the playerState gate below, so it only takes effect if the last
        // reported state was buffering or ready.
        setPlayWhenReady(true);
        actionState = Status.STARTED;
        // The listener compares and promotes this value on the next ready-while-playing report.
        prePlayData = model;
    }

    /**
     * 设置播放与暂停
     * 只在缓冲中(2)或就绪(3)状态下生效
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        boolean alied = (Boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
        //通话中不可播放
        if(playWhenReady&&alied){
            ToastUtils.showToast(App.getAppContext(), "正在通话中，无法播放");
            return;
        }
        if (simpleExoPlayer != null && (playerState == 2 || playerState == 3)) {
            simpleExoPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    public void pause() {
        if (simpleExoPlayer != null) {
            setPlayWhenReady(false);
            // Marked PAUSED even when the gate skipped the call.
            actionState = Status.PAUSED;
        }
    }

    public void stop() {
        if (simpleExoPlayer != null) {
            // Stopping drives the player to idle; if playWhenReady is still true, that report
            // becomes the stop event.
            simpleExoPlayer.stop();
            actionState = Status.STOP;
        }
    }

    public void seekTo(int position) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.seekTo((long) position);
        }
    }

    /**
     * 获取实时播放进度
     */
    public long getCurrentPosition() {
        if (simpleExoPlayer != null) {
            return (int) simpleExoPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getAudioSessionId() {
        if (simpleExoPlayer != null) {
            return simpleExoPlayer.getAudioSessionId();
        }
        return 0;
    }


    public SimpleExoPlayer getSimpleExoPlayer() {
        return simpleExoPlayer;
    }


    /*
     * 获取总时长
     */
    public long getDuration() {
        if (simpleExoPlayer != null) {
            // May return the library's unset-time value before the duration is known.
            return simpleExoPlayer.getDuration();
        }
        return 0;
    }

    public TaskDetailModel getPlayData() {
        return musicMap.get(playKey);
    }

    public boolean isPlaying() {
        // This and isPause both require ready, so a buffering player counts as neither playing nor
        // paused; the two differ only in playWhenReady.
        return simpleExoPlayer != null && playerState == 3 && simpleExoPlayer.getPlayWhenReady();
    }

    /**
     * 暂停状态没有缓冲状态吗
     */
    public boolean isPause() {
        return simpleExoPlayer != null && playerState == 3 && !simpleExoPlayer.getPlayWhenReady();
    }

    /**
     * 判断当前播放器缓冲
     */
    public boolean isBuffering() {
        return playerState == 2;
    }


    public boolean isIdle() {
        return playerState == 1;
    }

    public boolean isEnd() {
        return playerState == 4;
    }

    /**
     * The listener is removed first, so no callbacks arrive during release. playerState keeps its
     * last value, and afterwards every null check on simpleExoPlayer short-circuits until init
     * runs again.
     */
    public void release() {
        if (simpleExoPlayer != null) {
            if (eventListener != null) {
                simpleExoPlayer.removeListener(eventListener);
            }
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    //音乐播放器事件监听器
    private class ExoPlayerEventListener implements Player.EventListener {

        /**
         * 用于处理回调时的播放状态
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int currentPlayState) {
            // Example of switching from item A to B: with playKey A and prePlayData B, the
            // ready-while-playing report first fires pause while playKey is still A, then moves
            // playKey to B, stores B in musicMap and fires start. Idle or buffering reports with
            // playWhenReady false fire nothing; ended fires end whatever playWhenReady is.
            playerState = currentPlayState;
            Logger.error("ExoPlayerEventListener playerState:" + playerState + ", playWhenReady:" + playWhenReady);
            if (playWhenReady && currentPlayState == 3) {
                //播放
                if (exoEventListener != null && !TextUtils.isEmpty(playKey) && !TextUtils.equals(playKey, prePlayData.getJobContent())) {
                    exoEventListener.pause();
                }
                playKey = prePlayData.getJobContent();
                musicMap.put(prePlayData.getJobContent(), prePlayData);
                if (exoEventListener != null) {
                    exoEventListener.start();
                }
            } else if (!playWhenReady && currentPlayState == 3) {
                //暂停
                if (exoEventListener != null) {
                    exoEventListener.pause();
                }
            } else if (playWhenReady && currentPlayState == 1) {
                //停止
                if (exoEventListener != null) {
                    exoEventListener.stop();
                }
            } else if (playWhenReady && currentPlayState == 2) {
                //缓冲中
                if (exoEventListener != null) {
                    exoEventListener.buffering();
                }
            } else if (currentPlayState == 4) {
                if (exoEventListener != null) {
                    exoEventListener.end();
                }
            }
            if (prePlayData != null)
                Logger.info(prePlayData.getJobContent() + "---" + playWhenReady + "ddddd" + currentPlayState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The position is saved under the pending item's jobContent, the same key AudioPlayer2
            // writes when a pause is reported.
            Logger.error("onPlayerError error:" + error.getCause() + ", current:" + simpleExoPlayer.getCurrentPosition());
            PreferenceUtils.put(mContext, prePlayData.getJobContent(), simpleExoPlayer.getCurrentPosition());
            if (error.type == 0) {
                IOException ioException = error.getSourceException();
                if (ioException instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException sourceException = (HttpDataSource.HttpDataSourceException) ioException;
                    DataSpec dataSpec = sourceException.dataSpec;
                    if (sourceException instanceof HttpDataSource.InvalidResponseCodeException) {

                    }
                }
            }
        }
    }

    public enum Status {
        //1、初始创建
        //2、onPlaybackSuspended on == false
        //先：STATE_BUFFERING playWhenReady:true
        //再：STATE_READY playWhenReady:true

        IDLE,

        //3、允许播放（其实是在start后触发了）
        STARTED,

        //4、pause
        //STATE_READY
        PAUSED,

        //5、stop
        // playWhenReady:true STATE_IDLE 对应onPlaybackStarted
        // playWhenReady:true STATE_BUFFERING 对应onPlaybackSuspended
        STOP,

        END
    }

    /**
     * AudioPlayer2.init supplies the implementation. Each method is called from one branch of
     * onPlayerStateChanged, and pause is also called when a new item replaces the current one.
     */
    public interface ExoEventListener {
        // 开始播放
        void start();

        void buffering();

        void stop();

        void pause();

        void end();
    }
}
