package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

/**
 * Stand-in for the Aliyun player (natives): nothing is decoded or drawn. It keeps the source and
 * the playing state; prepare() reports prepared, or an error for a source without an address, on
 * the main looper.
 */
public class AliPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private IPlayer.OnErrorListener errorListener;
    private IPlayer.OnPreparedListener preparedListener;
    private UrlSource source;
    private boolean autoPlay, playing;

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * This stub ignores the holder; the Aliyun player draws its video onto that surface.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void prepare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The only error here is a missing address; the Aliyun player also fails on
                // unreachable or unplayable sources.
                if (source == null || TextUtils.isEmpty(source.getUri())) {
                    if (errorListener != null) {
                        errorListener.onError(new ErrorInfo("no play address"));
                    }
                    return;
                }
                playing = autoPlay;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
    }

    public void reset() {
        stop();
        source = null;
    }

    public void release() {
        reset();
        errorListener = null;
        preparedListener = null;
    }
}
