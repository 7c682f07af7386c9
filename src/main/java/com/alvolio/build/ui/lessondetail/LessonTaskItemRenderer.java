/*
 * Binds each row of a lesson detail list (coach audio, video, text, image and web rows, plus reply
 * text, image and video rows) and coordinates playback across those rows. Audio rows share the
 * AudioPlayer2 singleton: each row registers a listener that reacts only when the playing track's
 * jobContent equals its own. Video rows are built with MyGSYVideoOptionBuilder and kept in
 * videoPlayers by URL, and the last prepared URL picks the active player for pausing,
 * configuration changes and fullscreen. Starting audio pauses the video, and preparing a video
 * pauses audio. Playback positions are kept in PreferenceUtils under the media URL. The host calls
 * onPause, onConfigurationChanged2, restoreOrientation and release2 to drive the lifecycle.
 */
package com.alvolio.build.ui.lessondetail;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.player.helper.PlaybackHelper;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.LessonItemModel;
import com.alvolio.build.model.MusicLessonModel;
import com.alvolio.build.model.ReplyDetailModel;
import com.alvolio.build.model.TaskDetailModel;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.ui.pic.PictureListActivity;
import com.alvolio.build.ui.service.AudioFloatActionBarManager;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.ui.service.ExoPlayerManger;
import com.alvolio.build.ui.service.OnPlayerEventListener;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ScreenUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.video.CustomOrientationUtils;
import com.alvolio.build.video.StandardLayoutVideo;
import com.alvolio.build.video.custom.MyGSYVideoOptionBuilder;
import com.alvolio.build.video.custom.MyGSYVideoPlayer;
import com.alvolio.build.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

/**
 * 获取各个条目的view布局，判断item内的内容
 */

public class LessonTaskItemRenderer {
    /**
     * Context for Glide loads, preference reads and writes, screen size, and launching
     * PictureListActivity.
     */
    private Activity activity;
    private List<TaskDetailModel> jobList;
    private PlaybackHelper helper;
    /**
     * Set true in any video's onPrepared and never reset. It gates configuration forwarding and
     * the player release in release2.
     */
    private boolean videoPrepared; // 视频播放器准备完成。。
    /**
     * Set by pauseVideo and cleared in onPrepared. While it is true, onConfigurationChanged2 does
     * nothing.
     */
    private boolean videoPaused;
    private boolean needsResume;
    private Timer timer;
    private int currentIndex = 0; // 当前 item
    /**
     * Video views keyed by jobContent URL. Binding a second view with the same URL replaces the
     * earlier entry, and a recycled view can stay under its old key.
     */
    private HashMap<String, StandardLayoutVideo> videoPlayers;
    /**
     * URL of the most recently prepared video, or null until a video first prepares. Fullscreen
     * clicks from other rows are ignored.
     */
    private String currentVideoUrl = null;
    /**
     * One value shared by all video rows. The progress listener sets it in ms, and 0 means there
     * is nothing to save on stop or error.
     */
    private int lastPlayPosition = 0;

    /**
     * Rebuilt in each onPrepared and bound to that row's video view, so it always belongs to the
     * video at currentVideoUrl.
     */
    private CustomOrientationUtils orientationUtils;
    private LessonItemModel lessonItem;
    /**
     * The player listeners of the audio rows, one per holder, removed from the shared player at
     * release2.
     */
    private final List<OnPlayerEventListener> audioListeners = new ArrayList<>();
    private final Handler handler;


    /**
     * lessonItem must be non-null because its job list is read at once. The LinkedHashMap keeps
     * videoPlayers in insertion order.
     */
    public LessonTaskItemRenderer(Activity activity, LessonItemModel lessonItem) {
        this.activity = activity;
        this.lessonItem = lessonItem;
        this.jobList = this.lessonItem.getJobList();
        handler = new Handler(Looper.getMainLooper());
        helper = new PlaybackHelper();
        needsResume = true;
        videoPlayers = new LinkedHashMap<>();
    }

    /**
     * Shows the title and length, restores the play state if this item is the current track, and
     * wires the listener, seek bar and play button. Row state is rebuilt on every bind.
     */
    public void bindAudioItem(final TaskDetailModel jobModel, BaseViewHolder holder, int position) {
        bindCoachHeader(position, holder);
        final ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);
        final TextView tvTime = (TextView) holder.getView(R.id.tv_current_postion);
        final SeekBar seekbar = (SeekBar) holder.getView(R.id.seekBar);

        holder.setText(R.id.tv_title, jobModel.getMideaName());
        holder.setText(R.id.tv_total_time, jobModel.getMideaTime());

        //当前正在播放的音乐,重新加载item的时候赋值相应的值
        TaskDetailModel playMusic = AudioPlayer2.get().getPlayMusic();
        // Restores the row only when this item is the current track and it is playing. A paused
        // current track falls through to the reset branch.
        if (playMusic != null && playMusic.getJobContent().equals(jobModel.getJobContent())
                && AudioPlayer2.get().isPlaying()) { // 正在播放
            ivPlay.setImageResource(R.drawable.btn_voice_pause);
            // Uses the player's duration in ms when known. Otherwise it parses the item's "mm:ss"
            // text: "03:25" gives 3*60+25 = 205, so max = 205000. A non-empty value without ':'
            // makes substring throw.
            if ((int) AudioPlayer2.get().getDuration() > 0) {
                seekbar.setMax((int) AudioPlayer2.get().getDuration()); // duration
            } else {
                String mideaTime = playMusic.getMideaTime();
                int max = 0;
                if (!TextUtils.isEmpty(mideaTime)) {
                    int index = mideaTime.indexOf(":");
                    max = max + Integer.parseInt(mideaTime.substring(0, index).trim()) * 60;
                    max = max + Integer.parseInt(mideaTime.substring(index + 1).trim());
                }
                seekbar.setMax(max * 1000);
            }
            // Progress and max are both in ms, so the thumb lines up with the duration set above.
            seekbar.setProgress((int) AudioPlayer2.get().getAudioPosition());
            tvTime.setText(formatTime(AudioPlayer2.get().getAudioPosition()));

            seekbar.setEnabled(true);

        } else {
            ivPlay.setImageResource(R.drawable.btn_voice_play);
            seekbar.setProgress(0); // 复位进度条
            tvTime.setText("00:00");
            // An idle row cannot be dragged. Seeking is enabled again in onPlayerStart.
            seekbar.setEnabled(false);
        }

        // Each bind replaces the listener that the holder's last bind added, so a recycled row
        // follows only the item it shows. Each callback first checks the URL. Only the item whose
        // jobContent equals the playing track's changes its views.
        OnPlayerEventListener oldListener = (OnPlayerEventListener) seekbar.getTag();
        AudioPlayer2.get().removeOnPlayEventListener(oldListener);
        audioListeners.remove(oldListener);
        OnPlayerEventListener playerListener = new OnPlayerEventListener() { // 音频播放的监听

            @Override
            public void onChange(Object model) {
                // The player passes an Object, and it is cast to TaskDetailModel here.
                onChangeModel((TaskDetailModel) model);
            }

            // Called when the player switches tracks. It uses the same duration-or-"mm:ss"
            // fallback as the bind path, so the row that becomes current shows the right max and
            // position.
            public void onChangeModel(TaskDetailModel onChange) {
                if (onChange == null) {
                    return;
                }
                if (!TextUtils.equals(onChange.getJobContent(), jobModel.getJobContent())) { // url
                    return;
                }
                Logger.error("play url:" + onChange.getJobContent() + ", item url:" + jobModel.getJobContent());
                ivPlay.setImageResource(R.drawable.btn_voice_pause);
                final int maxDuration = (int) AudioPlayer2.get().getDuration();
                Logger.error("max duaration: " + maxDuration);
                if (maxDuration > 0) {
                    seekbar.setMax((int) AudioPlayer2.get().getDuration()); // duration
                } else {
                    String mideaTime = onChange.getMideaTime();
                    int max = 0;
                    if (!TextUtils.isEmpty(mideaTime)) {
                        int index = mideaTime.indexOf(":");
                        max = max + Integer.parseInt(mideaTime.substring(0, index).trim()) * 60;
                        max = max + Integer.parseInt(mideaTime.substring(index + 1).trim());
                    }
                    seekbar.setMax(max * 1000);
                }
                seekbar.setProgress((int) AudioPlayer2.get().getAudioPosition());
                Logger.error("audio position: " + formatTime(AudioPlayer2.get().getAudioPosition()));
                tvTime.setText(formatTime(AudioPlayer2.get().getAudioPosition()));
            }

            @Override
            public void onPlayerStart() {
                // Restores the position saved under this URL, but only when one is saved and it
                // differs from the player by more than 1 s. For example, with the player at 60500, a saved 61000 is
                // skipped and a saved 62000 causes a seek.
                if (AudioPlayer2.get().getPlayMusic() == null
                        || !TextUtils.equals(AudioPlayer2.get().getPlayMusic().getJobContent(),
                                                jobModel.getJobContent())) {
                    Logger.error("onPlayerStart 返回");
                    return;
                }

                // Saved positions are read as long with 0 as the default. A missing entry means no
                // seek.
                long beforePos = (long) PreferenceUtils.get(activity,
                        AudioPlayer2.get().getPlayMusic().getJobContent(), 0L);
                if (beforePos > 0 && (beforePos > ExoPlayerManger.get().getCurrentPosition() + 1000
                        || beforePos < ExoPlayerManger.get().getCurrentPosition() - 1000)) { // +-1s
                    Logger.error("startPlayer beforePos:" + beforePos + ", CurrentPosition：" +
                            +ExoPlayerManger.get().getCurrentPosition());
                    ExoPlayerManger.get().seekTo((int) beforePos);
                }
                // The player is running now, so the max comes straight from its duration.
                seekbar.setMax((int) AudioPlayer2.get().getDuration());
                seekbar.setEnabled(true);
                ivPlay.setImageResource(R.drawable.btn_voice_pause);

                Logger.error("onPlayerStart " + AudioPlayer2.get().getDuration());
            }

            @Override
            public void onPlayerPause() {
                if (AudioPlayer2.get().getPlayMusic() == null ||
                        !TextUtils.equals(AudioPlayer2.get().getPlayMusic().getJobContent(),
                                jobModel.getJobContent())) {
                    return;
                }
                ivPlay.setImageResource(R.drawable.btn_voice_play);
                seekbar.setEnabled(false);
                Logger.error("onPlayerPause " + AudioPlayer2.get().getAudioPosition());
            }

            @Override
            public void onPublish(int progress) {
                if (AudioPlayer2.get().getPlayMusic() == null ||
                        !TextUtils.equals(AudioPlayer2.get().getPlayMusic().getJobContent(),
                                jobModel.getJobContent())) {
                    return;
                }
                seekbar.setProgress(progress);
                tvTime.setText(formatTime(progress));
                Logger.error("onPublish " + formatTime(progress));
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onBuffering() {
                Logger.error("onBuffering...");
                if (NetworkUtils.isAvailable(activity)) {
                    return;
                }

                if (jobModel != null) {
                    PreferenceUtils.put(activity, jobModel.getJobContent(),
                            ExoPlayerManger.get().getCurrentPosition()); // 缓存之前的进度
                }
                ivPlay.setImageResource(R.drawable.btn_voice_play);
                Logger.error("onBuffering... 缓存:" + ExoPlayerManger.get().getCurrentPosition());
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.error("onCompletion current:" + AudioPlayer2.get().getAudioPosition()
                        + " , total:" + AudioPlayer2.get().getDuration());
                ivPlay.setImageResource(R.drawable.btn_voice_play);
            }

        };
        // The tag holds this listener so the next bind of this holder can find it and unregister
        // it.
        seekbar.setTag(playerListener);
        audioListeners.add(playerListener);
        AudioPlayer2.get().addOnPlayEventListener(playerListener);

        //拖动播放的时候进度条跳转
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            // Tracks progress in steps of at least 1000 ms: with lastProgress 5000, 5600 is
            // ignored and 6200 is stored. onProgressChanged also fires for setProgress calls from
            // playback, so this follows playback as well as drags.
            int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.error("progress " + progress);
                if (Math.abs(progress - lastProgress) >= 1000L) {
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.error("onStartTrackingTouch progress " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.error("onStopTrackingTouch progress " + lastProgress);
                // Seeks to the last stored step and saves it as a long under the item URL, the
                // type that onPlayerStart reads back.
                AudioPlayer2.get().seekTo(lastProgress);
                PreferenceUtils.put(activity, jobModel.getJobContent(), (long)lastProgress);
            }
        });

        ivPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A video playing at currentVideoUrl is paused before audio starts, so both never
                // play together.
                if (!TextUtils.isEmpty(currentVideoUrl)
                        && (videoPlayers.get(currentVideoUrl) != null
                            && videoPlayers.get(currentVideoUrl).isInPlayingState() ) ) {
                    pauseVideo();
                }

                // When the stored IS_ALIED flag is true, playback is refused with a toast and
                // nothing else in this click runs.
                if ((boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false)) {
                    ToastUtils.showToast(App.getAppContext(), "正在通话中，无法播放");
                    return;
                }

                // Only under LessonDetailActivity does the item get the MusicLessonModel returned
                // by bindAudioService before it is handed to the player.
                if (activity instanceof LessonDetailActivity) {
                    MusicLessonModel model = ((LessonDetailActivity)activity).bindAudioService();
                    Logger.error("model:" + model);
                    jobModel.setModel(model);
                }

                Logger.error("iv_play onClick " + jobModel.getJobContent());
                // playPause toggles this item. The float bar is then marked open and the open
                // state is saved to preferences.
                AudioPlayer2.get().playPause(jobModel);
                AudioFloatActionBarManager.get().isOpened = true;
                Logger.error("iv_audio_action_bar_close isOpened:true");
                PreferenceUtils.put(activity, "coach_audio_float_bar_close",
                        true);
            }
        });
    }

    /**
     * Coach video row: shows the header on position 0, hides the upload progress and failure
     * views, then builds the player.
     */
    public void bindVideoItem(final TaskDetailModel jobModel, BaseViewHolder holder, int position) {
        bindCoachHeader(position, holder);
        final StandardLayoutVideo videoView = (StandardLayoutVideo) holder.getView(R.id.detail_player);
        holder.setVisibility(R.id.upload_progress, View.GONE);
        holder.setVisibility(R.id.iv_fail, View.GONE);
        initVideo(videoView, jobModel);
    }

    /**
     * Reply video row: the reply author's header is always shown, and the player is built the same
     * way as for coach videos.
     */
    public void bindReplyVideoItem(final TaskDetailModel jobModel, BaseViewHolder holder, int position) {
        holder.setVisibility(R.id.rl_user_head, View.VISIBLE);

        // Replies sit at the end of the job list, so the reply index is position minus the count
        // of non-reply jobs. With 7 jobs and 3 replies, position 4 maps to reply 0.
        int index = position - (lessonItem.getJobList().size() - lessonItem.getReplyList().size());
        final ReplyDetailModel reply = lessonItem.getReplyList().get(index);

        // Names longer than 10 characters show their first 10 plus "..". An empty name leaves
        // whatever text the holder already had.
        if (!TextUtils.isEmpty(reply.getSendName())) {
            holder.setText(R.id.tv_task_name, reply.getSendName().length() > 10 ?
                    reply.getSendName().substring(0, 10) + ".." : reply.getSendName());
        }
        holder.setText(R.id.tv_task_time, reply.getReplyTime());

        CircleImageView imageView = (CircleImageView) holder.getView(R.id.civ_user);
        Glide.with(activity)
                .load(reply.getSendImage())
                .placeholder(R.drawable.img_default_user_head)
                .into(imageView);

        final StandardLayoutVideo videoView = (StandardLayoutVideo) holder.getView(R.id.detail_player);
        holder.setVisibility(R.id.upload_progress, View.GONE);
        holder.setVisibility(R.id.iv_fail, View.GONE);
        initVideo(videoView, jobModel);
    }

    public void bindReplyTextItem(final TaskDetailModel jobModel, BaseViewHolder holder, int position) {
        holder.setVisibility(R.id.rl_user_head, View.VISIBLE);
        holder.setVisibility(R.id.tv_text_content, View.VISIBLE);
        holder.setVisibility(R.id.iv_img, View.GONE);

        int index = position - (lessonItem.getJobList().size() - lessonItem.getReplyList().size());
        final ReplyDetailModel reply = lessonItem.getReplyList().get(index);

        if (!TextUtils.isEmpty(reply.getSendName())) {
            holder.setText(R.id.tv_task_name, reply.getSendName().length() > 10 ?
                    reply.getSendName().substring(0, 10) + ".." : reply.getSendName());
        }
        holder.setText(R.id.tv_task_time, reply.getReplyTime());

        final TextView textView = (TextView) holder.getView(R.id.tv_text_content);
        textView.setText(reply.getReplyContent());
        // replyType 21 text is left-aligned. The change is posted, so it runs after the current
        // layout pass instead of during this bind.
        if (reply.getReplyType() == 21) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setGravity(Gravity.START);
                }
            });
        }

        CircleImageView imageView = (CircleImageView) holder.getView(R.id.civ_user);
        Glide.with(activity)
                .load(reply.getSendImage())
                .placeholder(R.drawable.img_default_user_head)
                .into(imageView);
    }

    /**
     * Reply image row: shows the author, loads the image sized to the screen width, and opens a
     * gallery of all reply images on tap.
     */
    public void bindReplyImageItem(final TaskDetailModel jobModel, BaseViewHolder holder, int position) {
        holder.setVisibility(R.id.rl_user_head, View.VISIBLE);
        holder.setVisibility(R.id.iv_img, View.VISIBLE);
        holder.setVisibility(R.id.tv_text_content, View.GONE);

        int index = position - (lessonItem.getJobList().size() - lessonItem.getReplyList().size());
        final ReplyDetailModel reply = lessonItem.getReplyList().get(index);

        if (!TextUtils.isEmpty(reply.getSendName())) {
            holder.setText(R.id.tv_task_name, reply.getSendName().length() > 10 ?
                    reply.getSendName().substring(0, 10) + ".." : reply.getSendName());
        }
        holder.setText(R.id.tv_task_time, reply.getReplyTime());

        CircleImageView imageView = (CircleImageView) holder.getView(R.id.civ_user);
        final ImageView iv = (ImageView) holder.getView(R.id.iv_img);
        Glide.with(activity)
                .load(reply.getSendImage())
                .placeholder(R.drawable.img_default_user_head)
                .into(imageView);

        final int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Requests a target of screen width by 30000 px, so the width is bounded by the screen and
        // the height limit rarely applies.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_msg_default)
                .override(screenWidth, 30000)
                .priority(Priority.NORMAL);

        Glide.with(activity)
                .load(reply.getReplyContent())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (iv.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // Sizes the view to the loaded image, keeping its aspect. With screen 1080
                        // and image 2160x1440 the view becomes 1080x720. Returning false lets
                        // Glide still set the drawable.
                        ViewGroup.LayoutParams para = iv.getLayoutParams();
                        int finalWidth = Math.min(screenWidth, resource.getIntrinsicWidth());
                        para.width = finalWidth;
                        para.height = finalWidth * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                        iv.setLayoutParams(para);
                        return false;
                    }
                })
                .placeholder(R.drawable.img_msg_default)
                .into(iv);

        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collects the contents of replies of type 23 or 33 in reply order and opens the
                // viewer at this reply. indexOf returns the first match, so duplicate URLs open at
                // the first copy.
                List<String> imgUrls = new ArrayList<>();
                for (int i = 0; i < lessonItem.getReplyList().size(); i++) {
                    ReplyDetailModel jobDetailModel = lessonItem.getReplyList().get(i);
                    if (jobDetailModel.getReplyType() == 23 || jobDetailModel.getReplyType() == 33) {
                        imgUrls.add(jobDetailModel.getReplyContent());

                        Logger.error("index: " + i);
                    }
                }
                int current = imgUrls.indexOf(reply.getReplyContent());
                PictureListActivity.start(activity, imgUrls, current);
            }
        });
    }

    public void bindTextItem(final TaskDetailModel jobModel, BaseViewHolder holder, int position) {
        bindCoachHeader(position, holder);

        // jobContent is shown as plain text. ScrollingMovementMethod lets long text scroll inside
        // the view.
        TextView textView = (TextView) holder.getView(R.id.tv_text_content);
        textView.setText(jobModel.getJobContent());
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void bindImageItem(final TaskDetailModel jobModel, BaseViewHolder holder, int position) {
        bindCoachHeader(position, holder);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        // A width of 0 keeps the layout's own params. Otherwise images wider than the screen are
        // scaled down: screen 1080 and image 1440x960 give 1080x720. Narrower images keep their
        // own size.
        if (jobModel.getImageWidth() != 0) {
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            if (screenWidth < jobModel.getImageWidth()) {
                para.width = screenWidth;
                para.height = screenWidth * jobModel.getImageHeight() / jobModel.getImageWidth();
            } else {
                para.width = jobModel.getImageWidth();
                para.height = jobModel.getImageHeight();
            }
            imageView.setLayoutParams(para);
        }

        Glide.with(activity)
                .load(jobModel.getJobContent())
                .into(imageView);

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> imgUrls = new ArrayList<>();
                // Gallery entries are the job items with jobContentType 3, in list order. The
                // viewer opens at this item's first matching URL.
                for (int i = 0; i < lessonItem.getJobList().size(); i++) {
                    TaskDetailModel jobDetailModel = lessonItem.getJobList().get(i);
                    if (jobDetailModel.getJobContentType() == 3) {
                        imgUrls.add(jobDetailModel.getJobContent());

                        Logger.error("index: " + i);
                    }
                }
                int current = imgUrls.indexOf(jobModel.getJobContent());
                PictureListActivity.start(activity, imgUrls, current);
            }
        });
    }

    /**
     * jobContent is HTML markup loaded as UTF-8 data with JavaScript enabled and no base URL.
     */
    public void bindWebItem(final TaskDetailModel jobModel, BaseViewHolder holder, int position) {
        bindCoachHeader(position, holder);
        WebView webView = (WebView) holder.getView(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, jobModel.getJobContent(), "text/html", "utf-8", null);
    }

    /**
     * Only position 0 shows the coach name, time and avatar. Every other row hides the header
     * explicitly, because holders are recycled.
     */
    public void bindCoachHeader(int position, BaseViewHolder holder) {
        if (position == 0) {
            holder.setVisibility(R.id.rl_user_head, View.VISIBLE);
            holder.setText(R.id.tv_task_name, lessonItem.getJobCoachName());
            holder.setText(R.id.tv_task_time, lessonItem.getJobTime());

            CircleImageView imageView = (CircleImageView) holder.getView(R.id.civ_user);
            Glide.with(activity)
                    .load(lessonItem.getJobCoachImage())
                    .placeholder(R.drawable.img_default_user_head)
                    .into(imageView);
        } else {
            holder.setVisibility(R.id.rl_user_head, View.GONE);
        }
    }

    /**
     * Converts ms to "mm:ss" using whole seconds. 75500 gives t = 75, which is "01:15". Under 10 s
     * the result is "00:0t". Minutes are not capped, so 100 minutes prints three digits.
     */
    private String formatTime(long time) {
        int t = (int) (time / 1000);
        if (t < 10) {
            return "00:0" + t;
        } else {
            int minute = t / 60;
            int s = t % 60;
            String mt = "" + minute;
            String st = "" + s;
            mt = minute < 10 ? "0" + mt : mt;
            st = s < 10 ? "0" + st : st;
            return mt + ":" + st;
        }
    }

    /**
     * Registers the view under its URL, hides the title and back button, and builds the player.
     * Its callbacks update the shared fields above.
     */
    private void initVideo(final StandardLayoutVideo videoView, final TaskDetailModel jobModel) {
        videoPlayers.put(jobModel.getJobContent(), videoView);
        videoView.getTitleTextView().setVisibility(View.GONE);
        videoView.getBackButton().setVisibility(View.GONE);

        final ImageView thumb = new ImageView(activity);
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);

        Logger.error("initVideo url:" + jobModel.getJobContent());
        MyGSYVideoOptionBuilder builder = new MyGSYVideoOptionBuilder();

        builder.setNeedShowWifiTip(false)
                .setThumbImageView(thumb)
                .setIsTouchWiget(true) // 滑动操作的控制
                .setRotateViewAuto(false) // 旋转
                .setLockLand(false)  // 横向下旋转屏幕
                .setAutoFullWithSize(true) // 全屏
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(jobModel.getJobContent())
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Logger.error("***** onEnterFullscreen url **** " + url);
                        Logger.error("***** onEnterFullscreen **** " + objects[0]);
                        Logger.error("***** onEnterFullscreen **** " + objects[1]);
                    }

                    // A finished video has its saved position reset to 0, so the next prepare
                    // starts from the beginning.
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        PreferenceUtils.put(activity, url, 0);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Logger.error("***** onPrepared **** " + objects[0]);
                        Logger.error("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        if (orientationUtils != null) {
                            orientationUtils.releaseListener();
                        }
                        orientationUtils = new CustomOrientationUtils(activity, videoView);
                        currentVideoUrl = jobModel.getJobContent();
                        orientationUtils.setEnable(true);
                        videoPrepared = true;
                        videoPaused = false;
                        AudioPlayer2.get().pausePlayer();

                        int lastPosition = (int) PreferenceUtils.get(activity, url, 0);
                        Logger.error("***** onPrepared **** lastPosition:" + lastPosition);
                        videoView.seekTo(lastPosition);

                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        if (lastPlayPosition != 0) {
                            PreferenceUtils.put(activity, url, lastPlayPosition);
                        }
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                        if (lastPlayPosition != 0) {
                            PreferenceUtils.put(activity, url, lastPlayPosition);
                        }
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                        lastPlayPosition = 0;
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        Logger.error("***** onPlayError url **** " + url);

                        if (lastPlayPosition != 0) {
                            PreferenceUtils.put(activity, url, lastPlayPosition);
                        }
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
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        Logger.error(" progress " + progress+ " secProgress " + secProgress + " currentPosition " + currentPosition+ " duration " + duration);
                        if (currentPosition == 0) {
                            return;
                        }

                        if ((currentPosition + 1000) >= duration) { // 保存的进度与 duration 1s误差
                            lastPlayPosition = 0;
                        } else {
                            lastPlayPosition = currentPosition;
                        }
                    }
                })
                .build(videoView);

        //设置全屏按键功能
        videoView.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only for the row whose URL was last prepared. That match means onPrepared
                // has already created orientationUtils for this view.
                if (!TextUtils.equals(currentVideoUrl, jobModel.getJobContent())) { // 主item切换了
                    return;
                }

                // The same IS_ALIED check as the audio button blocks entering fullscreen.
                if ((boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false)) {
                    ToastUtils.showToast(App.getAppContext(), "正在通话中，无法播放");
                    return;
                }

                orientationUtils.resolveByClick();
                videoView.startWindowFullscreen(activity, true, true);
            }
        });
    }

    //注意横竖屏判断条件
    public void onConfigurationChanged2(Configuration newConfig) {

        if (videoPrepared && !videoPaused
                && !TextUtils.isEmpty(currentVideoUrl)
                && videoPlayers.get(currentVideoUrl) != null ) {
            videoPlayers.get(currentVideoUrl).onConfigurationChanged(activity,
                    newConfig, orientationUtils, true, true );
        }
    }

    /**
     * Returns the fullscreen window player when one is open, otherwise the inline view for
     * currentVideoUrl, or null if no video was prepared or its URL is not in the map.
     */
    private MyGSYVideoPlayer getActivePlayer() {
        if (!TextUtils.isEmpty(currentVideoUrl)
                && videoPlayers.get(currentVideoUrl) != null) {
            if (videoPlayers.get(currentVideoUrl).getFullWindowPlayer() != null) {
                return videoPlayers.get(currentVideoUrl).getFullWindowPlayer();
            }
            return videoPlayers.get(currentVideoUrl);
        }
        return null;
    }

    /**
     * 退出全屏还原方向
     */
    public void restoreOrientation() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * Pauses whichever player getActivePlayer returns, including the fullscreen one.
     */
    private void pauseVideo() {
        if (getActivePlayer() != null) {
            getActivePlayer().onVideoPause();
        }

        // Set even when no player exists. It is cleared when a video is prepared, so
        // configuration changes are forwarded again once a video starts.
        videoPaused = true;
    }

    /**
     * Pauses the helper and the active video. Audio in AudioPlayer2 is not paused here.
     */
    public void onPause() {
        if (helper != null) {
            helper.pause();
            needsResume = true;
        }
        pauseVideo();
    }


    /**
     * Only the active player is released. Other players in videoPlayers are left as they are. The
     * audio rows stop listening to the shared audio player.
     */
    public void release2() {
        // Unregisters every audio row listener from the shared player.
        for (OnPlayerEventListener listener : audioListeners) {
            AudioPlayer2.get().removeOnPlayEventListener(listener);
        }
        // The active player is released only if some video has prepared.
        if (videoPrepared && getActivePlayer() != null) {
            getActivePlayer().release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Detaches the orientation listener of the current video, if any.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
