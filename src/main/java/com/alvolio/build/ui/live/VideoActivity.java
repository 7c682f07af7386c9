/*
 * Plays one video in an inline player that can switch to full screen, and remembers how far the
 * user got, keyed by the video URL in preferences. initData reads the intent extras and hands the
 * URL to initPlayer, which configures the player with callbacks. onPrepared creates the
 * orientation helper, pauses background audio and seeks to the saved position. The progress
 * listener keeps lastPosition current, the stop and error callbacks store it, and completion
 * stores 0. The paused, prepared and playerReady flags decide when configuration changes are
 * forwarded and whether the player is released on destroy.
 */
package com.alvolio.build.ui.live;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.video.CustomOrientationUtils;
import com.alvolio.build.video.StandardLayoutVideo;
import com.alvolio.build.video.custom.MyGSYVideoOptionBuilder;
import com.alvolio.build.video.custom.MyGSYVideoPlayer;

public class VideoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @BindView(R.id.landscape_video)
    StandardLayoutVideo mVideoPlayer;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * This is created anew in each onPrepared and is null until then, so the full-screen button
     * and the lock toggle do nothing before the first preparation.
     */
    private CustomOrientationUtils orientationUtils;

    /**
     * Set in onPause and cleared in onResume; while it is set, configuration changes are not
     * passed to the player.
     */
    private boolean paused;
    /**
     * prepared marks that onPrepared has run. playerReady is set only after its seek, so rotation
     * is forwarded only once the resume position has been applied.
     */
    private boolean prepared;
    private boolean playerReady;
    /**
     * A value of 0 means there is nothing worth saving. Only the progress listener and a
     * start-icon click change this field.
     */
    private int lastPosition = 0;

    private String liveId;

    @Override
    protected void initData() {
        //取出直播数据和ID
        String uid = getIntent().getStringExtra(PrefKey.LIVE_DATA.name());
        // The LIVE_ID extra is what initPlayer receives as the video URL and uses as the
        // preference key for the saved position.
        liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());

        initPlayer(uid, liveId);
        // The back icon removes the activity through ActivityManager2 without going through
        // onBackPressed, so the full-screen and orientation handling there is skipped.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager2.getInstance().removeActivity(VideoActivity.this);
            }
        });

        com.c.a.b_2.c(this);
        com.c.a.b_2.a(this, getResources().getColor(R.color.black_24));
    }

    /**
     * 初始化视频播放
     */
    private void initPlayer(String uid, final String url) {
        //隐藏不需要的组件
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);

        new MyGSYVideoOptionBuilder()
                .setNeedShowWifiTip(false)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Logger.error("***** onPrepared **** " + objects[0]);
                        Logger.error("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);

                        // Releasing the previous helper first keeps a second preparation from
                        // leaving an old orientation listener registered.
                        if (orientationUtils != null) {
                            orientationUtils.releaseListener();
                        }
                        orientationUtils = new CustomOrientationUtils(VideoActivity.this, mVideoPlayer);
                        //设置旋转
                        orientationUtils.setEnable(true);

                        prepared = true;

                        // 暂停声音
                        AudioPlayer2.get().pausePlayer();
                        // This local shadows the field. It reads the stored position for this URL,
                        // or 0 if none is stored; the field stays as the progress listener left
                        // it.
                        int lastPosition = (int) PreferenceUtils.get(VideoActivity.this, url, 0);
                        Logger.error("***** onPrepared **** lastPosition:" + lastPosition);
                        mVideoPlayer.seekTo(lastPosition);
                        // This is set last, so onConfigurationChanged waits until the seek has
                        // been issued.
                        playerReady = true;
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        // A zero position is never written, so a stop right after pressing start
                        // keeps the earlier stored position.
                        if (lastPosition != 0) {
                            PreferenceUtils.put(VideoActivity.this, url, lastPosition);
                        }
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                        if (lastPosition != 0) {
                            PreferenceUtils.put(VideoActivity.this, url, lastPosition);
                        }
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                        // Clearing the field here means a stop or error before the next progress
                        // update leaves the stored position untouched.
                        lastPosition = 0;
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        Logger.error("***** onPlayError url **** " + url);
                        if (lastPosition != 0) {
                            PreferenceUtils.put(VideoActivity.this, url, lastPosition);
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Logger.error("***** onEnterFullscreen **** " + objects[0]);
                        Logger.error("***** onEnterFullscreen **** " + objects[1]);

                        // Full screen stops the background audio outright, whereas preparation
                        // only paused it, and it also hides the floating bar.
                        AudioPlayer2.get().stopPlayer();
                        floatActionBarManager.hideView();
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Finishing the video stores 0, so the next open starts from the
                        // beginning.
                        PreferenceUtils.put(VideoActivity.this, url, 0);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Logger.error("***** onQuitFullscreen **** " + objects[0]);
                        Logger.error("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress,
                             int currentPosition, int duration) {

                Logger.error(" progress " + progress
                        + " secProgress " + secProgress
                        + " currentPosition " + currentPosition
                        + " duration " + duration);
                // Updates with position 0 are ignored. Within 1000 of the end the video counts as
                // finished: with a duration of 60000, position 59500 gives 60500 >= 60000 and
                // stores 0, while position 30000 is kept.
                if (currentPosition != 0) {
                    if (currentPosition + 1000 >= duration) {
                        lastPosition = 0;
                    } else {
                        lastPosition = currentPosition;
                    }
                }
            }
        }).build(mVideoPlayer);
        // With the auto_play extra set, playback starts right after the player is built, without
        // waiting for a tap.
        if (getIntent().getBooleanExtra("auto_play", false)) {
            mVideoPlayer.startPlayLogic();
        }

        //设置全屏按键功能
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens for an empty URL. While the IS_ALIED preference is true, a toast
                // is shown instead.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if ((boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false)) {
                    ToastUtils.showToast(App.getAppContext(), "正在通话中，无法播放");
                    return;
                }

                // Full screen opens only once onPrepared has created the orientation helper.
                if (orientationUtils != null) {
                    orientationUtils.resolveByClick();

                    mVideoPlayer.startWindowFullscreen(VideoActivity.this, true, true);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changes are forwarded only after preparation and while the activity is resumed, so the
        // player is not resized for rotations that happen in the background or before it is ready.
        if (playerReady && !paused) {
            mVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onPause() {
        // The pause goes to whichever player is on screen, and it happens before the base class
        // pauses.
        bindAudioService().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released if it got as far as setting prepared or was started by auto play.
        if (prepared || getIntent().getBooleanExtra("auto_play", false)) {
            bindAudioService().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * Returns the full-window player while one exists, otherwise the inline player, so pause and
     * release reach the player actually in use.
     */
    private MyGSYVideoPlayer bindAudioService() {
        if (mVideoPlayer.getFullWindowPlayer() != null)
            return mVideoPlayer.getFullWindowPlayer();
        return mVideoPlayer;
    }

    @Override
    public void onBackPressed() {
        // Orientation is reset on every back press, before the full-screen check.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // When GSYVideoManager.backFromWindowFull(this) returns true, the back press is consumed and
        // the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

}
