/*
 * Shows a bottom bar for the current AudioPlayer2 track, with title, subtitle, play/pause button
 * and progress, in the activity's window through WindowManager. A caller makes an instance with
 * get(), calls init to inflate the layout and register a player listener, and then calls onStart
 * or showView to attach it. release is called when the activity ends. The listener keeps the bar's
 * text, button state and progress in step with playback, and saves and restores each track's
 * position through PreferenceUtils. The static isOpened flag is shared by all instances and is
 * kept across launches through a stored preference.
 */
package com.alvolio.build.ui.service;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.alvolio.build.R;
import com.alvolio.build.model.MusicLessonModel;
import com.alvolio.build.model.TaskDetailModel;
import com.alvolio.build.ui.lessondetail.LessonDetailActivity;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.utils.ChineseNumberUtils;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ScreenUtils;

public class AudioFloatActionBarManager implements View.OnClickListener {
    /**
     * 判断是否打开悬浮框
     */
    public static boolean isOpened = false;
    /**
     * Preference key under which the close button stores isOpened; onStart reads it back,
     * defaulting to false.
     */
    public static final String CONFIG_IS_CLOSE = "coach_audio_float_bar_close";
    private Activity context;
    private View view;
    /**
     * True while view is attached to windowManager; addView and removeView check it so each acts
     * at most once per attachment.
     */
    private boolean isShowView = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private DisplayMetrics displayMetrics;

    private ConstraintLayout chileContent;
    private ImageView ivClose;
    private TextView title;
    private TextView subTitle;
    private ImageView ivAction;
    private ProgressBar pvProgress;
    /**
     * Kept so release can remove the same listener that initView registered.
     */
    private OnPlayerEventListener<TaskDetailModel> playerListener;

    /**
     * Returns a fresh instance on every call; only isOpened is shared between them.
     */
    public static AudioFloatActionBarManager get() {
        return new AudioFloatActionBarManager();
    }

    /**
     * init must run first because context is read here; with no stored value the bar stays hidden.
     */
    public void onStart() {
        isOpened = (Boolean) PreferenceUtils.get(context, AudioFloatActionBarManager.CONFIG_IS_CLOSE, false);
        Logger.error("onStart isOpened:" + isOpened);
        if (!isOpened) {
            hideView();
        } else {
            showView();
        }
    }

    /**
     * 初始化布局
     *
     * @param layoutRes 布局资源，小于等于0时使用默认布局
     */
    public AudioFloatActionBarManager init(Activity activity, int layoutRes, int gravity) {
        // Exceptions during setup are printed and swallowed, and init still returns this.
        try {
            this.context = activity;
            // Full width, an application window that neither takes focus nor blocks touches
            // outside it, so the activity underneath stays usable.
            layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    PixelFormat.TRANSPARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            // 8.0新特性
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            }
            layoutParams.format = PixelFormat.RGBA_8888;// 背景透明
            //获取的是localWindowManager对象window 管理类
            windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
            displayMetrics = new DisplayMetrics();
            // Replaces the WRAP_CONTENT height given above with a fixed 76 dp.
            layoutParams.height = ScreenUtils.dp2px(activity, 76.0F);
            //获得手机的宽带和高度像素单位为px
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Zero or a negative value picks the default layout, e.g. 0 becomes
            // R.layout.view_audio_action_bar.
            if (layoutRes <= 0){
                layoutRes = R.layout.view_audio_action_bar;
            }
            //返回传入布局的View实例
            view = LayoutInflater.from(activity).inflate(layoutRes, null, false);
            initView(view);

            // The gravity argument replaces the BOTTOM value set earlier.
            layoutParams.gravity = gravity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private void initView(View inflate) {
        // Starts hidden; showView makes it visible only when isOpened is set and a track is
        // loaded.
        inflate.setVisibility(View.GONE);
        chileContent = inflate.findViewById(R.id.ctl_audio_action_bar_content);
        ivClose = inflate.findViewById(R.id.iv_audio_action_bar_close);
        title = inflate.findViewById(R.id.tv_audio_action_bar_title);
        subTitle = inflate.findViewById(R.id.tv_audio_action_bar_subTitle);
        ivAction = inflate.findViewById(R.id.iv_audio_action_bar_state_action);
        pvProgress = inflate.findViewById(R.id.pv_audio_action_bar_progress);

        ivAction.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        title.setOnClickListener(this);
        subTitle.setOnClickListener(this);

        // Each init registers one more listener with AudioPlayer2; release removes it when the
        // activity is destroyed.
        AudioPlayer2.get().addOnPlayEventListener(playerListener = new OnPlayerEventListener<TaskDetailModel>() {
            @Override
            public void onChange(TaskDetailModel music) {
                // A track change refreshes both texts and matches the button's selected state to
                // playback.
                updateText(music);
                ivAction.setSelected(AudioPlayer2.get().isPlaying());
                isOpened = true;
                Logger.info("OnPlayerEventListener onChange isOpened:" + isOpened);
            }

            @Override
            public void onPlayerStart() {
                updateView();
                isOpened = true;
                Logger.info("OnPlayerEventListener onPlayStart isOpened:" + isOpened);

                // The stored position is keyed by the track's job content string, the same key
                // onBuffering writes to, and is 0 when nothing is stored.
                long beforePos = (Long) PreferenceUtils.get(context, AudioPlayer2.get().getPlayMusic().getJobContent(), 0L);

                // Seeks only if a position is stored and it is more than one second away from the
                // current one. For example, stored 5000 ms and current 4500 ms gives no seek;
                // current 3000 ms seeks to 5000.
                if (beforePos > 0L && (beforePos > ExoPlayerManger.get().getCurrentPosition() + 1000L
                        || beforePos < ExoPlayerManger.get().getCurrentPosition() - 1000L)) {
                    Logger.error("startPlayer beforePos:" + beforePos + ", CurrentPosition：" + ExoPlayerManger.get().getCurrentPosition());
                    ExoPlayerManger.get().seekTo((int) beforePos);
                }
                // Sets the progress maximum from the duration of the track now starting.
                pvProgress.setMax((int) AudioPlayer2.get().getDuration());
            }

            @Override
            public void onPlayerPause() {
                // Clears the playing state on the button; isOpened is set so a later showView
                // displays the bar.
                if (ivAction.isSelected()) {
                    ivAction.setSelected(false);
                }
                isOpened = true;
                Logger.info("OnPlayerEventListener onPlayerPause isOpened:" + isOpened);
            }

            @Override
            public void onPublish(int progress) {
                Logger.info("audio__onPublish");
                pvProgress.setProgress(progress);
            }

            @Override
            public void onBuffering() {
                Logger.error("manager onBuffering...");
                // Saves the position only when offline with a track loaded, so onPlayerStart can
                // seek back to it when playback starts again.
                if (!NetworkUtils.isAvailable(context) && AudioPlayer2.get().getPlayMusic() != null) {
                    Logger.error("manager onBuffering... 缓存:" + ExoPlayerManger.get().getCurrentPosition());
                    ivAction.setSelected(AudioPlayer2.get().isPlaying());
                    PreferenceUtils.put(context, AudioPlayer2.get().getPlayMusic().getJobContent(),
                            Long.valueOf(ExoPlayerManger.get().getCurrentPosition()));
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                Logger.info("audio__onBufferingUpdate");
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.info("onCompletion");
            }
        });

        updateView();

    }


    private void initGesture() {
    }

    /**
     * 更改文本信息
     */
    private void updateText(TaskDetailModel music) {
        // A null track leaves both texts unchanged.
        if (music != null) {
            title.setText(music.getMideaName());
            String userName = music.getClassName();
            String mainContent = "";
            if (!TextUtils.isEmpty(userName)) {
                // Longer names are cut: a 15-character class name keeps its first 12 characters
                // plus "...", and then " | " follows.
                int userLength = 12;
                if (userName.length() > userLength) {
                    userName = userName.substring(0, userLength) + "...";
                }
                mainContent += userName + " | ";
            }
            int weekNum = music.getWeekNum();
            // Week 0 leaves out the week part, so the subtitle is name | time, or just the time
            // when the name is empty too.
            if (weekNum != 0) {
                String weekNumber = ChineseNumberUtils.toChineseNumber(weekNum);
                mainContent += "第" + weekNumber + "周 | ";
            }

            mainContent += music.getMideaTime();
            subTitle.setText(mainContent);
        }
    }

    private void updateView() {
        // With no loaded track the bar is removed from the window instead of being refreshed.
        TaskDetailModel music = AudioPlayer2.get().getPlayMusic();
        if (music != null) {
            updateText(music);
            ivAction.setSelected(AudioPlayer2.get().isPlaying());
            pvProgress.setMax((int) AudioPlayer2.get().getDuration());
            pvProgress.setProgress((int) AudioPlayer2.get().getAudioPosition());
        } else {
            hideView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_action_bar_close:
                // Stores false under CONFIG_IS_CLOSE, so the next onStart also keeps the bar
                // hidden.
                isOpened = false;
                Logger.error("iv_audio_action_bar_close isOpened:" + isOpened);
                PreferenceUtils.put(context, CONFIG_IS_CLOSE, Boolean.valueOf(isOpened));
                hideView();
                break;
            case R.id.iv_audio_action_bar_state_action:
                AudioPlayer2.get().playPause(AudioPlayer2.get().getPlayMusic());
                break;
            case R.id.tv_audio_action_bar_title:
            case R.id.tv_audio_action_bar_subTitle:
                // Opens the lesson only when both the current track and its model exist.
                TaskDetailModel playMusic = AudioPlayer2.get().getPlayMusic();
                if (playMusic != null) {
                    MusicLessonModel model = playMusic.getModel();
                    if (model != null) {
                        LessonDetailActivity.start(context, model.getPlanModel(), model.getJobModel(), model.getEnterType());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置位置
     *
     * @param isLeft 为false时按view的宽高偏移
     */
    public AudioFloatActionBarManager setPosition(int x, int y, boolean isLeft) {
        // Needs init and a measured view. With isLeft false, x=300 and y=200 on a 100x50 view give
        // 200 and 150. addView later resets both values.
        if (!isLeft) {
            x -= view.getWidth();
            y -= view.getHeight();
        }
        layoutParams.x = x;
        layoutParams.y = y;
        return this;
    }

    /**
     * 加载view
     */
    public void addView() {
        try {
            // Position is reset on each attach: a 55 dp y offset in MainActivity and 0 elsewhere,
            // replacing anything setPosition stored.
            if (!isShowView) {
                layoutParams.x = 0;
                if (context instanceof MainActivity) {
                    layoutParams.y = DensityUtils.dp2px(context, 55.0F);
                } else {
                    layoutParams.y = 0;
                }
                windowManager.addView(view, layoutParams);
                isShowView = true;
            }
        } catch (Exception e) {
            // On failure isShowView stays false, so a later call can try again.
            Logger.info(e.getMessage());
        }
    }

    /**
     * Stops following the player, so that it no longer holds the destroyed activity and views.
     */
    public void release() {
        // Only stops the updates; the view stays attached until hideView or removeView runs.
        AudioPlayer2.get().removeOnPlayEventListener(playerListener);
    }

    /**
     * 移除view
     */
    public void removeView() {
        try {
            if (isShowView) {
                windowManager.removeView(view);
                isShowView = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showView() {
        addView();
        // Attaches first, then shows the bar only if it is opened and a track is loaded; otherwise
        // it stays attached but GONE.
        if (isOpened) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                if (AudioPlayer2.get() != null && AudioPlayer2.get().getPlayMusic() != null) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideView() {
        if (view != null) {
            // view is null when init did not inflate it; otherwise it is detached from the window
            // before being set to GONE.
            removeView();
            view.setVisibility(View.GONE);
        }
    }
}
