/*
 * Collects a title, content, start time, repeat choice and either uploaded pictures or one
 * uploaded video, then sends them as a new check-in request for the groupId passed in the intent.
 * imageList drives the three-column grid. Picked media arrive in onActivityResult: pictures are
 * Base64-uploaded and their returned URLs are put at the front, while a video's local path is put
 * at the front and streamed by uploadVideo, whose callbacks redraw the cell at adapter position 0.
 * The text watchers and both pickers call updateSubmitButton, and submission is refused while a
 * video upload is running.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.ClockOperationModel;
import com.alvolio.build.model.ImageResponseModel;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.CreateNewClockRequest;
import com.alvolio.build.model.request.PicUploadRequest;
import com.alvolio.build.model.request.VideoUploadRequest;
import com.alvolio.build.model.response.VideoUrlModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ProgressCallback;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommItemDecoration;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.VideoActivity;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.Base64Util;
import com.alvolio.build.utils.CameraFileHolder;
import com.alvolio.build.utils.ClassPicker;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.utils.UriUtils;
import com.alvolio.build.video.CustomOrientationUtils;
import com.alvolio.build.video.StandardLayoutVideo;
import com.alvolio.build.video.custom.MyGSYVideoPlayer;
import com.alvolio.build.view.CustomCircleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建一个新的打卡请求页面
 */
public class CreateClockActivity extends BaseActivity {

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.rv_pic_content)
    RecyclerView rv_pic_content;

    /**
     * Row holding the content counter; shown only while the content has at least one character.
     */
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.tv_content_count)
    TextView tv_content_count;

    @BindView(R.id.tv_title_count)
    TextView tv_title_count;

    @BindView(R.id.tv_title_total)
    TextView tv_title_total;

    @BindView(R.id.tv_clock_time)
    TextView tv_clock_time;

    @BindView(R.id.tv_clock_repeat)
    TextView tv_clock_repeat;

    /**
     * Submit text in the toolbar; updateSubmitButton sets whether it is enabled.
     */
    @BindView(R.id.tool_right_txt)
    TextView tool_right_txt;

    private PopupWindowManager popupWindowManager;
    //入参 groupId
    private String groupId;
    private ClockPicAdapter clockPicAdapter;
    /**
     * Grid contents in display order: uploaded picture URLs (recognised by "/image") or a single
     * local video path, with START_PIC last as the add tile while more can be added. Adapter
     * positions equal list indexes, so the delete listener and the upload callbacks index straight
     * into it.
     */
    private ArrayList<String> imageList;

    private ClassPicker timePicker;
    /**
     * Server URL of the uploaded video, set from a 2xx upload response and cleared by any delete.
     * When non-empty it replaces the picture list in the submit request.
     */
    String uploadedVideoUrl;
    /**
     * True from the start of uploadVideo until its failure or response callback runs; onClick
     * refuses submission while it is set.
     */
    boolean videoUploading;
    /**
     * Pending video upload, kept so the delete listener can cancel it; both upload callbacks reset
     * it to null.
     */
    Call uploadCall;

    /**
     * Players keyed by video; currentVideoKey picks the entry the adapter pauses, rotates and
     * releases.
     */
    private HashMap<String, StandardLayoutVideo> videoPlayerMap;
    private CustomOrientationUtils orientationUtils;

    /**
     * Sentinel entry drawn as the add tile; submitCreateClock skips it because it keeps only
     * entries containing "/image".
     */
    private static final String START_PIC = "#";
    /**
     * Gate for handleConfigurationChange and releaseVideo; both leave the player alone while it is
     * false.
     */
    private boolean isVideoPlayable;
    private boolean videoPaused;// 视频是否被暂停了
    /**
     * Key into videoPlayerMap; null or empty means there is no current player.
     */
    private String currentVideoKey = null;

    /**
     * Binds each imageList entry to rv_item_clock_pic and holds the video player helpers. It reads
     * and writes the activity's fields directly, so it and the activity share one list and one set
     * of upload flags.
     */
    class ClockPicAdapter extends CommonBaseAdapter<String> {

        public ClockPicAdapter(Context mContext, List<String> mDatas, boolean mOpenLoadMore) {
            super(mContext, mDatas, mOpenLoadMore);
        }

        /**
         * 获取当前视频播放器
         */
        private MyGSYVideoPlayer currentPlayer() {
            // An empty or unset map means no player, so every caller null-checks the result.
            if (videoPlayerMap == null || videoPlayerMap.size() == 0) {
                return null;
            }

            // Prefers the full-window player when the current video is in full screen, else the
            // inline player; a key with no entry gives null.
            return videoPlayerMap.get(currentVideoKey) == null ? null :
                    videoPlayerMap.get(currentVideoKey).getFullWindowPlayer() != null ?
                            videoPlayerMap.get(currentVideoKey).getFullWindowPlayer() :
                            videoPlayerMap.get(currentVideoKey);
        }

        /**
         * 暂停当前的视频
         */
        private void pauseCurrentVideo() {
            if (currentPlayer() != null) {
                currentPlayer().onVideoPause();
            }
            // Set even when there is no player, so later rotations are not forwarded while it
            // stays true.
            videoPaused = true;
        }

        /**
         * 横竖屏切换回调处理
         *
         * @param newConfig
         */
        public void handleConfigurationChange(Configuration newConfig) {
            // All four checks must pass; a paused or absent player leaves the rotation to the
            // activity alone.
            if (isVideoPlayable && !videoPaused && !TextUtils.isEmpty(currentVideoKey) && videoPlayerMap.get(currentVideoKey) != null) {
                videoPlayerMap.get(currentVideoKey).onConfigurationChanged(CreateClockActivity.this, newConfig, orientationUtils, true, true);
            }
        }

        /**
         * 释放视频播放器资源
         */
        public void releaseVideo() {
            // Only the current player is released; orientationUtils is released separately, so its
            // listener is dropped even when no video played.
            if (isVideoPlayable) {
                if (currentPlayer() != null) {
                    currentPlayer().release();
                }
            }
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
            }
        }

        /**
         * Called from the activity's onPause before super.onPause.
         */
        public void onActivityPause() {
            pauseCurrentVideo();
        }

        /**
         * Picks one of three cell looks from the entry: the add tile for START_PIC, a picture for
         * any entry containing "/image", and a video for every other entry. The delete button
         * shows on the last two.
         */
        @Override
        protected void convert(final BaseViewHolder holder, final String item, final int position) {
            TextView tv_upload = holder.getView(R.id.tv_upload);
            ImageView iv_img = holder.getView(R.id.iv_img);
            ImageView iv_play = holder.getView(R.id.iv_play);
            ImageView iv_delete = holder.getView(R.id.iv_delete);
            CustomCircleProgressBar progressBar = holder.getView(R.id.upload_progress);
            //自定义+的图标
            if (TextUtils.equals(item, START_PIC)) {
                // Add tile: only the image view stays visible, showing the upload drawable.
                iv_play.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                tv_upload.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
                Glide.with(CreateClockActivity.this).load(R.drawable.img_feedback_upload).into(iv_img);
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permissions are checked before the picture selector opens.
                        CreateClockActivityPermissionsDispatcher.openPictureSelectorWithPermissionCheck(CreateClockActivity.this);
                    }
                });
            } else {
                //如果是图片
                if (item.contains("/image")) {
                    // Picture cell: the progress bar and retry text belong to video uploads and
                    // stay hidden.
                    iv_play.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tv_upload.setVisibility(View.GONE);
                    iv_img.setVisibility(View.VISIBLE);
                    Glide.with(CreateClockActivity.this).load(item).into(iv_img);
                    iv_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full picture in PictureDetailsActivity with IS_CHANGE
                            // false.
                            if (!TextUtils.equals(item, START_PIC)) {
                                Intent intent = new Intent(CreateClockActivity.this, PictureDetailsActivity.class);
                                intent.putExtra(PrefKey.IMG_URL.name(), item);
                                intent.putExtra(PrefKey.IS_CHANGE.name(), false);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    //or it is a video url
                    iv_play.setVisibility(View.VISIBLE);
                    // Video cell: the play icon overlays a thumbnail. Progress bar and retry text
                    // are not touched here, because uploadVideo's callbacks drive them for this
                    // cell.
                    iv_img.setVisibility(View.VISIBLE);

                    // Glide's frame option takes microseconds, so the thumbnail is the frame 200
                    // microseconds in; the placeholder shows until it is decoded.
                    Glide.with(CreateClockActivity.this)
                            .load(item)
                            .frame(200L)
                            .placeholder(R.drawable.img_msg_default)
                            .into(iv_img);

                    iv_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the entry (for a picked video, its local path) to
                            // VideoActivity as LIVE_ID, with empty LIVE_DATA and auto_play set.
                            Intent intent = new Intent(App.getContext(), VideoActivity.class);
                            intent.putExtra(PrefKey.LIVE_ID.name(), item);
                            intent.putExtra(PrefKey.LIVE_DATA.name(), "");
                            intent.putExtra("auto_play", true);
                            startActivity(intent);
                        }
                    });
                }
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured at bind time; notifyDataSetChanged below
                        // rebinds every cell, so the captured indexes are refreshed after each
                        // delete.
                        imageList.remove(position);
                        // Any delete drops a stored video URL together with the uploading flag.
                        if(!TextUtils.isEmpty(uploadedVideoUrl)) {
                            uploadedVideoUrl = "";
                            videoUploading = false;
                        }
                        // Restores the add tile: an empty list gets it back, and a row of three
                        // pictures, which has no tile, gets it back after one removal. Example:
                        // [a,b,c] minus b gives [a,c], whose second entry is not "#", so it
                        // becomes [a,c,"#"]; [a,b,"#"] minus a gives [b,"#"] and stays.
                        if (imageList.size() == 0) {
                            imageList.add(START_PIC);
                        } else if (imageList.size() == 2 && !TextUtils.equals(imageList.get(1), START_PIC)) {
                            imageList.add(START_PIC);
                        }
                        // Cancels any pending video upload, whatever cell was deleted; the failure
                        // callback then sees a cancelled call and shows no toast.
                        if (null != uploadCall) {
                            uploadCall.cancel();
                            uploadCall = null;
                        }
                        clockPicAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * 退出全屏
         */
        public void exitVideoFullscreen() {
            // Returns the player to portrait orientation.
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
        }

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.rv_item_clock_pic;
        }
    }

    /**
     * 初始化view
     */
    @Override
    protected void initData() {
        // groupId is null if the starter did not put the extra; it is copied into the request
        // unchanged.
        groupId = getIntent().getStringExtra("groupId");
        // 15 dp left padding plus the 15 dp decoration spacing separate the three columns.
        rv_pic_content.setPadding(DensityUtils.dpToPx(CreateClockActivity.this, 15), 0, 0, 0);
        rv_pic_content.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        rv_pic_content.addItemDecoration(new CommItemDecoration(getApplicationContext(), 0,
                getResources().getColor(R.color.transparent), DensityUtils.dpToPx(CreateClockActivity.this, 15)));

        imageList = new ArrayList<>();
        videoPlayerMap = new LinkedHashMap<>();
        // The list starts with only the add tile, which openPictureSelector reads as "nothing
        // chosen yet".
        imageList.add(START_PIC);
        // The adapter holds imageList itself, so later add and remove calls only need
        // notifyDataSetChanged.
        clockPicAdapter = new ClockPicAdapter(CreateClockActivity.this, imageList, true);
        rv_pic_content.setAdapter(clockPicAdapter);
        popupWindowManager = PopupWindowManager.getInstance(CreateClockActivity.this);
        timePicker = new ClassPicker();
        videoUploading = false;
        uploadCall = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // floatActionBarManager comes from BaseActivity; it is hidden each time this screen
        // starts.
        floatActionBarManager.hideView();
    }

    /**
     * Streams the file at path and reflects progress, failure and success in the cell at adapter
     * position 0, where onActivityResult put the video. Every callback switches to the UI thread,
     * and the retry text re-runs this method with the same path.
     */
    final void uploadVideo(String path) {
        videoUploading = true;
        RequestBase requestBase = new VideoUploadRequest();
        // User id is read from saved preferences, empty string if none.
        requestBase.setUserId((String) SpUtils.get(CreateClockActivity.this, PrefKey.USER_ID.name(), ""));
        File file = new File(path);
        uploadCall = RequestSender.getInstance(App.getInstance()).upload(requestBase, file, new ProgressCallback() {
            @Override
            public void onProgress(final long uploaded, final long total) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("上传视频 onProgress:" + uploaded + ", totalBytes:" + total);
                        // A cell that is scrolled off or not yet laid out gives null, and the
                        // update is skipped.
                        RecyclerView.ViewHolder viewHolder = rv_pic_content.findViewHolderForAdapterPosition(0);
                        if(viewHolder == null) {
                            return;
                        }

                        BaseViewHolder holder = (BaseViewHolder)viewHolder;
                        if(holder == null) {
                            return;
                        }
                        CustomCircleProgressBar progressBar = holder.getView(R.id.upload_progress);
                        if(progressBar == null) {
                            return;
                        }
                        // With a positive total, the bar is set to the bytes already sent. With
                        // no positive total, the bar is shown empty out of
                        // 100.
                        if(total > 0) {
                            // Both values are cast to int; example: 1,250,000 of 5,000,000 bytes
                            // fills a quarter of the bar.
                            progressBar.setMaxProgress((int)total);
                            progressBar.setProgress((int)uploaded);
                        } else {
                            progressBar.setMaxProgress(100);
                            progressBar.setProgress(0);
                        }
                        TextView tv_upload = holder.getView(R.id.tv_upload);
                        // Progress replaces the retry text once bytes flow again after a retry.
                        tv_upload.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("上传视频 onFailure:" + e.getMessage());
                        // State is reset before the cancel check, so a cancel from the delete
                        // button still unblocks submission.
                        uploadCall = null;
                        videoUploading = false;
                        // The delete button is where cancel is called; a cancelled call shows no
                        // toast and no retry.
                        if(call.isCanceled()) {
                            return;
                        }
                        ToastUtils.show(App.getContext(), "上传失败，请重试");
                        RecyclerView.ViewHolder viewHolder = rv_pic_content.findViewHolderForAdapterPosition(0);
                        if(viewHolder == null) {
                            return;
                        }

                        BaseViewHolder holder = (BaseViewHolder)viewHolder;
                        if(holder == null) {
                            return;
                        }
                        final CustomCircleProgressBar progressBar = holder.getView(R.id.upload_progress);
                        if(progressBar == null) {
                            return;
                        }
                        TextView tv_upload = holder.getView(R.id.tv_upload);
                        if(tv_upload == null) {
                            return;
                        }
                        tv_upload.setVisibility(View.VISIBLE);
                        // Retry re-sends the same local file; uploadVideo sets videoUploading
                        // again.
                        tv_upload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uploadVideo(path);
                            }
                        });
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, off the main thread, and the response is then closed.
                final String parsedUrl = (response.code() >= 200 && response.code() < 300) ? parseVideoUrl(response) : null;
                // Closing releases the connection; the UI runnable below only uses the status code
                // and the already-parsed parsedUrl.
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("上传视频 onResponse:" + response.code());
                        // Cleared for any status code, so a rejected upload does not keep
                        // submission blocked.
                        videoUploading = false;
                        uploadCall = null;
                        if(response.code() >= 200 && response.code() < 300) {
                            // parsedUrl is "" when the server status is not 1 and null when
                            // parsing threw; either leaves submitCreateClock sending the picture
                            // list.
                            uploadedVideoUrl = parsedUrl;
                            LogUtils.log("视频地址：" + uploadedVideoUrl);
                        }
                        RecyclerView.ViewHolder viewHolder = rv_pic_content.findViewHolderForAdapterPosition(0);
                        if(viewHolder == null) {
                            return;
                        }

                        BaseViewHolder holder = (BaseViewHolder)viewHolder;
                        if(holder == null) {
                            return;
                        }
                        final CustomCircleProgressBar progressBar = holder.getView(R.id.upload_progress);
                        if(progressBar == null) {
                            return;
                        }
                        final TextView tv_upload = holder.getView(R.id.tv_upload);
                        if(tv_upload == null) {
                            return;
                        }

                        // A code outside 2xx shows the retry button.
                        if(response.code() >= 200 && response.code() < 300) {
                            // Success hides both controls, leaving the thumbnail as the finished
                            // cell.
                            progressBar.setVisibility(View.GONE);
                            tv_upload.setVisibility(View.GONE);
                        } else {
                            tv_upload.setVisibility(View.VISIBLE);
                            tv_upload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    uploadVideo(path);
                                }
                            });
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 返回时先退出视频全屏
     */
    @Override
    public void onBackPressed() {
        // Leaves full screen first, then lets the activity handle back.
        clockPicAdapter.exitVideoFullscreen();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded after super so the adapter can pass the rotation to the current player.
        clockPicAdapter.handleConfigurationChange(newConfig);
    }

    @Override
    public void onPause() {
        // Pauses video before super.onPause; this also sets videoPaused.
        clockPicAdapter.onActivityPause();
        super.onPause();
    }

    /**
     * Reads the body once, since an OkHttp body can be consumed only once, and must run before the
     * response is closed. Returns the URL for status 1 with data, "" for any other parsed reply,
     * and null when reading or parsing throws, such as on malformed JSON.
     */
    public String parseVideoUrl(Response response) {
        try {
            String fastJsonString = response.body().string();
            LogUtils.logWithTag("false parseNetworkResponse", "" + fastJsonString);
            Gson gson = new Gson();
            VideoUrlModel model = gson.fromJson(fastJsonString, VideoUrlModel.class);
            if (model != null && model.getStatus() == 1 && model.getData() != null) {
                return model.getData().getUrl();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on each content edit: shows the character count, hides the counter row when empty, and
     * re-checks submit with trimmed texts. The count uses the untrimmed length, so two spaces show
     * 2 yet leave submit disabled.
     */
    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onContentTextChanged(CharSequence text, int start, int before, int count) {
        LogUtils.logWithTag("et_content", text.toString() + ", count:" + count);
        String temp = text.toString();
        tv_content_count.setText(temp.length() + "");
        if (temp.length() == 0) {
            ll_content.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }
        updateSubmitButton(et_title.getText().toString().trim(), temp.trim());
    }

    /**
     * Same pattern for the title: both counter views hide at zero length. The title is trimmed
     * from txt and the content read from its field.
     */
    @OnTextChanged(value = R.id.et_title, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTitleTextChanged(CharSequence txt, int start, int before, int count) {
        LogUtils.logWithTag("et_title", txt.toString() + ", count:" + count);
        String temp = txt.toString();
        tv_title_count.setText(temp.length() + "");
        if (temp.length() == 0) {
            tv_title_count.setVisibility(View.GONE);
            tv_title_total.setVisibility(View.GONE);
        } else {
            tv_title_count.setVisibility(View.VISIBLE);
            tv_title_total.setVisibility(View.VISIBLE);
        }
        updateSubmitButton(txt.toString().trim(), et_content.getText().toString().trim());
    }

    /**
     * Enables submit only when all four inputs are non-empty. txt1 and txt2 arrive trimmed, while
     * the time and repeat labels are checked as displayed; every caller re-runs this after
     * changing one of them.
     */
    public void updateSubmitButton(String txt1, String txt2) {
        tool_right_txt.setEnabled(!TextUtils.isEmpty(txt1) &&
                !TextUtils.isEmpty(txt2) &&
                !TextUtils.isEmpty(tv_clock_repeat.getText().toString()) &&
                !TextUtils.isEmpty(tv_clock_time.getText().toString()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_clock;
    }

    @OnClick({R.id.rl_clock_time, R.id.rl_clock_repeat, R.id.tool_left_img, R.id.tool_right_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 打卡时间
             */
            case R.id.rl_clock_time:
                // The picked text is stored as shown in tv_clock_time and later sent as startTime.
                timePicker.show(CreateClockActivity.this, new ClassPicker.ClassPickListener() {
                    @Override
                    public void onPicked(String text) {
                        tv_clock_time.setText(text);
                        updateSubmitButton(et_title.getText().toString().trim(), et_content.getText().toString().trim());
                    }
                });
                break;
            /**
             * 打卡重复
             */
            case R.id.rl_clock_repeat:
                popupWindowManager.showRepeatPopup(new PopupWindowManager.OnConfirmListener() {
                    @Override
                    public void onSelected(int position) {
                        // Position 0 means daily, any other means once; submitCreateClock maps the
                        // label back to repeat type 2 or 1.
                        tv_clock_repeat.setText(position == 0 ? "每日" : "仅一次");
                        updateSubmitButton(et_title.getText().toString().trim(), et_content.getText().toString().trim());
                    }
                });
                break;
            /**
             * 返回
             */
            case R.id.tool_left_img:
                // Toolbar back closes the screen through AppManager without the fullscreen exit
                // done in onBackPressed.
                AppManager.getInstance().finishActivity(CreateClockActivity.this);
                break;
            case R.id.tool_right_txt:
                // While a video upload runs, pressing submit only shows a wait toast.
                if(videoUploading) {
                    ToastUtils.show(this, "视频正在上传，请稍等");
                    return;
                }
                submitCreateClock();
                break;
            default:
                break;
        }
    }

    /**
     * 递交新的打卡信息
     */
    private void submitCreateClock() {
        // Builds the request from the current screen state; time and repeat come from their
        // labels, which the enabled submit button requires to be non-empty.
        CreateNewClockRequest createNewClockRequest = new CreateNewClockRequest();
        createNewClockRequest.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        createNewClockRequest.setTitle(et_title.getText().toString().trim());
        createNewClockRequest.setContent(et_content.getText().toString().trim());
        createNewClockRequest.setStartTime(tv_clock_time.getText().toString());
        createNewClockRequest.setGroupId(groupId);
        // Only the exact label "每日" gives repeat type 2; "仅一次" or anything else gives 1.
        createNewClockRequest.setRepeatType(TextUtils.equals("每日", tv_clock_repeat.getText().toString().trim()) ? 2 : 1);
        String imgLister = "";
        // Joins picture URLs with a trailing comma, skipping the add tile and any local video
        // path. Example: [u1,u2,"#"] gives "u1,u2,".
        for (String temp : imageList) {
            if (!TextUtils.equals("#", temp) && temp.contains("/image")) {
                imgLister += temp + ",";
            }
        }
        // A non-empty video URL replaces the whole string, so the request carries either the
        // pictures or the video.
        if(!TextUtils.isEmpty(uploadedVideoUrl)) {
            imgLister = uploadedVideoUrl;
        }
        LogUtils.log("imageList:" + imgLister);
        createNewClockRequest.setImageList(imgLister);
        RequestSender.getInstance(App.getInstance()).send(createNewClockRequest, new ResponseCallback<ResponseBase>(App.getContext(), "创建新的打卡") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                // Only status 1 counts as created; a null response or any other status shows the
                // failure toast and keeps the screen open.
                if (response != null && response.getStatus() == 1) {
                    LogUtils.logWithTag(tag, response.getMessage());
                    ClockOperationModel clockOperationModel = new ClockOperationModel();
                    clockOperationModel.setOpearatuonType(1);
                    EventBus.getDefault().post(clockOperationModel);
                    AppManager.getInstance().finishActivity(CreateClockActivity.this);
                } else {
                    ToastUtils.show(getContext(), "创建失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logWithTag(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                // Network errors show the same toast as a rejected request; the inputs stay so the
                // user can submit again.
                ToastUtils.show(getContext(), "创建失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed and dropped before super.onDestroy so the popup does not outlive the window.
        if (popupWindowManager != null) {
            popupWindowManager.dismiss();
            popupWindowManager = null;
        }

        // Frees the current player and the orientation listener.
        clockPicAdapter.releaseVideo();
        super.onDestroy();
    }

    /**
     * Opens the gallery for one item. With only the add tile it offers pictures and videos up to
     * 120 seconds under request code 4; once pictures exist it offers pictures only under request
     * code 0, so pictures and a video are not mixed.
     */
    public void openPictureSelector() {
        if (imageList.size() == 1 && TextUtils.equals("#", imageList.get(0))) {
            //选择图片或者视频
            PictureSelector.create(CreateClockActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .isCamera(false)
                    .enablePreviewAudio(false)
                    .maxSelectNum(1)
                    .videoMaxSecond(120)
                    .isGif(false)
                    .enableCrop(false)
                    .compress(false)
                    .forResult(4);
        } else {
            // Scans for a picture entry; the add tile and a video path do not count.
            Iterator<String> iterator = imageList.iterator();
            boolean imageContained = false;
            while (iterator.hasNext()) {
                String temp = iterator.next();
                // With no picture in the list (a video), no selector opens.
                if (temp.contains("/image")) {
                    imageContained = true;
                    break;
                }
            }
            if (imageContained) {
                PictureSelector.create(CreateClockActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(false)
                        .enablePreviewAudio(false)
                        .maxSelectNum(1)
                        .isGif(false)
                        .enableCrop(false)
                        .compress(false)
                        .forResult(0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to the dispatcher that guards the picker.
        CreateClockActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showPermissionTip() {
        ToastUtils.show(this, "为保证功能完整，请允许相关权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resolves the single picked item to a local path and uploads it: code 0 always as a
        // picture, code 4 as a picture or a video by its type. A cancelled pick returns after
        // super with no change, and exceptions inside each case are printed.
        if (resultCode == RESULT_CANCELED) {
            // 取消
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        List<LocalMedia> selectList;
        LocalMedia media;
        switch (requestCode) {
            case 0:
                //图片选择结果回调
                try {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty result shows a toast and returns before super.onActivityResult
                    // runs.
                    if (selectList == null || selectList.size() == 0) {
                        Toast.makeText(this, "图片无法获取", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    media = selectList.get(0);// 图片添加1张
                    LogUtils.log("图片视频选择：" + media.getPath() + ", type:" + media.getPictureType());

                    String localPath = null;
                    // A non-empty cut path wins over the original path.
                    if (TextUtils.isEmpty(media.getCutPath())) {
                        localPath = media.getPath();
                    } else {//裁剪
                        localPath = media.getCutPath();
                    }
                    // 如果图片是content开头
                    File file = new File(localPath);
                    // Content and file URIs are turned into a filesystem path; a plain path is
                    // used as is. With no intent data, the camera file held by CameraFileHolder is
                    // used when set.
                    if (localPath.startsWith("content") || localPath.startsWith("file")) {
                        if (data != null) {
                            // An unresolvable URI shows a toast and stops before any upload.
                            String resolvedPath = UriUtils.getPath(this, Uri.parse(localPath));
                            if (resolvedPath == null) {
                                Toast.makeText(this, "图片无法获取", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            file = new File(resolvedPath);
                        } else if (CameraFileHolder.cameraFile != null) {
                            file = CameraFileHolder.cameraFile;
                        }
                        if (file == null) {
                            return;
                        }
                        localPath = file.getAbsolutePath();
                    }

                    // Nothing enters the grid until the server returns the picture's URL.
                    uploadPicture(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // The "path" extra is only logged; the path used comes from the selector
                    // result below.
                    String stringExtra = data.getStringExtra("path");
                    LogUtils.log("视频地址：" + stringExtra);
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() == 0) {
                        Toast.makeText(this, "图片或视频无法获取", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    media = selectList.get(0);// 图片视频添加1张
                    LogUtils.log("图片视频选择：" + media.getPath() + ", type:" + media.getPictureType());

                    String localPath = null;
                    if (TextUtils.isEmpty(media.getCutPath())) {
                        localPath = media.getPath();
                    } else {//裁剪
                        localPath = media.getCutPath();
                    }
                    // 如果图片是content开头
                    File file = new File(localPath);
                    if (localPath.startsWith("content") || localPath.startsWith("file")) {
                        if (data != null) {
                            String resolvedPath = UriUtils.getPath(this, Uri.parse(localPath));
                            if (resolvedPath == null) {
                                Toast.makeText(this, "图片或视频无法获取", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            file = new File(resolvedPath);
                        } else if (CameraFileHolder.cameraFile != null) {
                            file = CameraFileHolder.cameraFile;
                        }
                        if (file == null) {
                            return;
                        }
                        localPath = file.getAbsolutePath();
                    }

                    LogUtils.log("完全路径：" + localPath + " ");
                    // Any type string containing "image" goes to the picture upload; every other
                    // type is treated as a video.
                    if(media.getPictureType().contains("image")) {
                        uploadPicture(localPath);
                    } else {
                        LogUtils.log("完全路径：" + localPath + " ");
                        //it is a video
                        imageList.add(0, localPath);
                        // The video goes in at index 0 and the trailing add tile is removed: ["#"]
                        // becomes [path], so the grid shows one video cell with no tile and
                        // uploadVideo finds it at position 0.
                        imageList.remove(imageList.size() - 1);
                        uploadVideo(localPath);
                        // Redraws the grid so the video cell exists for the upload callbacks to
                        // update.
                        clockPicAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Reached after either case finishes or throws; early returns inside a case skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将本地图片转为 Base64 后上传
     *
     * @param localPath 本地文件路径
     */
    private void uploadPicture(String localPath) {
        // Any failure while encoding or building the request is printed and nothing is sent.
        try {
            PicUploadRequest imageUpload = new PicUploadRequest();
            // The whole file becomes one Base64 string in memory, so the request grows with the
            // picture.
            String imgStr = Base64Util.encodeFile(localPath);
            imageUpload.setImageStr(imgStr);
            // The type is sent as jpg whatever format was picked.
            imageUpload.setImageType("jpg");
            imageUpload.setUserId(((String) SpUtils.get(CreateClockActivity.this, PrefKey.USER_ID.name(), "")));
            uploadImage(imageUpload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the encoded picture; on status 1 with data, the returned URL goes first in imageList.
     */
    private void uploadImage(final PicUploadRequest mImageUpload) {
        LogUtils.print("字符长度：" + mImageUpload.getImageStr().length());
        RequestSender.getInstance(App.getInstance())
                .send(mImageUpload, new ResponseCallback<ResultObjectResponse<ImageResponseModel>>(CreateClockActivity.this, "上传图片") {
                    @Override
                    public void onResponse(ResultObjectResponse<ImageResponseModel> response, int id) {
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            imageList.add(0, response.getData().getImageUrl());
                            // Caps the grid at three by dropping the last entry, the add tile.
                            // Example: [u2,u1,"#"] plus u3 is [u3,u2,u1,"#"], size 4, which
                            // becomes [u3,u2,u1]; with fewer pictures the tile stays.
                            if (imageList.size() > 3) {
                                imageList.remove(imageList.size() - 1);
                            }
                            clockPicAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showWithDuration(CreateClockActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(e.getMessage() + ", cause : " + e.getCause());
                        // An error message containing "413", the HTTP status for a payload that is
                        // too large, gets the too-big toast; any other error gets the generic one.
                        if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("413")) {//图片过大提示
                            ToastUtils.showWithDuration(CreateClockActivity.this, "图片太大啦！", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showWithDuration(CreateClockActivity.this, "上传失败", Toast.LENGTH_SHORT);
                        }

                    }

                });
    }

}
