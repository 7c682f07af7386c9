package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder: collects the options and hands them to the
 * player in build(). Wifi tip, touch gestures, auto rotation, landscape lock, size-based full
 * screen, animation and caching belong to the native player and are not kept.
 */
public class GSYVideoOptionBuilder {

    private String url;
    private String title;
    private View thumb;
    private boolean needLockFull;
    private GSYSampleCallBack callBack;
    private LockClickListener lockListener;
    private GSYVideoProgressListener progressListener;

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View thumb) {
        this.thumb = thumb;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String title) {
        this.title = title;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener lockListener) {
        this.lockListener = lockListener;
        return this;
    }

    /**
     * setUp here receives only the url and the title, whereas GSYVideoPlayer's build also passes
     * on the cache flag, the cache path and the request headers.
     */
    public void build(StandardGSYVideoPlayer player) {
        if (thumb != null) {
            player.setThumbImageView(thumb);
        }
        if (callBack != null) {
            player.setVideoAllCallBack(callBack);
        }
        player.setLockClickListener(lockListener);
        player.setGSYVideoProgressListener(progressListener);
        player.setNeedLockFull(needLockFull);
        player.setUp(url, title);
    }
}
