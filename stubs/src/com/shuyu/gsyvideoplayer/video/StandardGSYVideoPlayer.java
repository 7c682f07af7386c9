package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (native decoders): a plain FrameLayout with
 * the layout from getLayoutId() under back, title, start, lock and full-screen controls. Nothing
 * is decoded: it keeps url, state and position, reports prepared on the main looper after start,
 * and shows full screen as a copy of the same class over the activity's content. While playing,
 * the position advances with the clock and goes to the progress listener each second; at the
 * duration read from the media (MediaMetadataRetriever, 0 if unknown) the video completes.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener {

    private static final int NORMAL = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3;

    protected boolean mIfCurrentIsFullscreen;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = NORMAL;
    private long position;
    private long duration;
    private GSYVideoProgressListener progressListener;
    private float speed = 1;
    private String url;
    private String title;
    private GSYSampleCallBack callBack = new GSYSampleCallBack();
    private LockClickListener lockListener;
    private boolean needLockFull, locked, hideStatusBar;
    private View thumb;
    private TextView titleView;
    private ImageView backButton, startButton, fullscreenButton, lockButton;
    private StandardGSYVideoPlayer fullPlayer, smallPlayer;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += 1000;
            if (progressListener != null) {
                // The second value is always 0 here, whereas the library passes the buffered
                // percentage; the position also advances 1000 ms a tick whatever the speed is set
                // to.
                progressListener.onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, 0, (int) position, (int) duration);
            }
            if (duration > 0 && position >= duration) {
                setState(NORMAL);
                position = 0;
                callBack.onAutoComplete(url, title, StandardGSYVideoPlayer.this);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    /** The layout the subclass shows under the controls; 0 for none. */
    public int getLayoutId() {
        // Returns 0, so init() inflates nothing under the controls, unlike the library class,
        // which returns its own standard player layout.
        return 0;
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        backButton = addButton(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        startButton = addButton(android.R.drawable.ic_media_play, Gravity.CENTER);
        fullscreenButton = addButton(android.R.drawable.ic_menu_zoom, Gravity.BOTTOM | Gravity.START);
        lockButton = addButton(android.R.drawable.ic_lock_idle_lock, Gravity.CENTER_VERTICAL | Gravity.START);
        lockButton.setVisibility(GONE);
    }

    private ImageView addButton(int icon, int gravity) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        button.setOnClickListener(this);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(button, new LayoutParams(size, size, gravity));
        return button;
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        titleView.setText(title);
        setState(NORMAL);
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setLockClickListener(LockClickListener lockListener) {
        this.lockListener = lockListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setThumbImageView(View thumb) {
        this.thumb = thumb;
        addView(thumb, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    @Override
    public void onClick(View v) {
        if (v == lockButton) {
            locked = !locked;
            lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
            if (lockListener != null) {
                lockListener.onClick(v, locked);
            }
        } else if (locked) {
            return;
        } else if (v == startButton) {
            clickStart();
        } else if (v == fullscreenButton && !mIfCurrentIsFullscreen) {
            startWindowFullscreen(getContext(), true, true);
        } else if (v == fullscreenButton || v == backButton) {
            quitFullscreen();
        }
    }

    private void clickStart() {
        if (TextUtils.isEmpty(url)) {
            callBack.onClickStartError(url, title, this);
        } else if (state == NORMAL) {
            callBack.onClickStartIcon(url, title, this);
            setState(PREPARING);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == PREPARING) {
                        startAfterPrepared();
                    }
                }
            });
        } else if (state == PLAYING) {
            onVideoPause();
            if (mIfCurrentIsFullscreen) {
                callBack.onClickStopFullscreen(url, title, this);
            } else {
                callBack.onClickStop(url, title, this);
            }
        } else if (state == PAUSED) {
            setState(PLAYING);
        }
    }

    public void startPlayLogic() {
        if (state == NORMAL) {
            clickStart();
        }
    }

    public void startAfterPrepared() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        setState(PLAYING);
        callBack.onPrepared(url, title, this);
    }

    private void setState(int newState) {
        state = newState;
        handler.removeCallbacks(tick);
        if (newState == PLAYING && fullPlayer == null) {
            handler.postDelayed(tick, 1000);
        }
        if (newState == NORMAL) {
            changeUiToNormal();
        } else if (newState == PLAYING) {
            changeUiToPlayingShow();
        } else {
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    protected void changeUiToNormal() {
        startButton.setImageResource(android.R.drawable.ic_media_play);
        if (thumb != null) {
            thumb.setVisibility(VISIBLE);
        }
    }

    protected void changeUiToPlayingShow() {
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        if (thumb != null) {
            thumb.setVisibility(GONE);
        }
    }

    /** Called on the inline player when its full-screen copy has closed. */
    protected void backToNormal() {
    }

    public boolean isInPlayingState() {
        return state != NORMAL;
    }

    public void onVideoPause() {
        if (state == PLAYING) {
            setState(PAUSED);
        }
    }

    public void release() {
        setState(NORMAL);
        position = 0;
    }

    public void seekTo(long position) {
        // Only moves the position counter the tick counts from; no media is sought, unlike the
        // library, which seeks the decoder.
        this.position = position;
    }

    public long getCurrentPositionWhenPlaying() {
        return position;
    }

    public void setSpeed(float speed) {
        // The speed is only stored and returned by getSpeed(); the tick ignores it, where the
        // library plays faster or slower.
        this.speed = speed;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // The soundTouch flag is ignored here, while the library uses it to choose how the changed
        // speed is applied.
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public StandardGSYVideoPlayer getFullWindowPlayer() {
        return fullPlayer;
    }

    /** Shows a copy of this player (same class, built with the full flag) over the activity. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        full.smallPlayer = this;
        full.hideStatusBar = statusBar;
        full.callBack = callBack;
        full.lockListener = lockListener;
        full.progressListener = progressListener;
        full.duration = duration;
        full.setUp(url, title);
        full.lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        full.position = position;
        full.setState(state);
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full,
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullPlayer = full;
        handler.removeCallbacks(tick);
        callBack.onEnterFullscreen(url, title, full);
        return full;
    }

    /** Closes this full-screen copy and hands its state back; false when this is not one. */
    public boolean quitFullscreen() {
        if (smallPlayer == null) {
            return false;
        }
        StandardGSYVideoPlayer small = smallPlayer;
        smallPlayer = null;
        handler.removeCallbacks(tick);
        ((ViewGroup) getParent()).removeView(this);
        if (hideStatusBar) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        small.fullPlayer = null;
        small.position = position;
        small.setState(state);
        small.backToNormal();
        callBack.onQuitFullscreen(url, title, small);
        return true;
    }

    /** Landscape opens full screen, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullPlayer == null && !mIfCurrentIsFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullPlayer != null) {
            fullPlayer.quitFullscreen();
        }
    }
}
