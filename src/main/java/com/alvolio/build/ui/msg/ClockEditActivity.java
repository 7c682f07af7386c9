/*
 * Loads one clock entry by the id passed in the intent, fills the title, content, time and repeat
 * fields and a three-column media grid, and sends the edited values back to the server. The grid
 * is driven by picList, which holds image URLs, video URLs or local video paths, and the "#"
 * placeholder that opens the picker. A picked image is Base64-encoded and uploaded at once, and
 * its returned URL goes into picList. A picked video is uploaded as a file through UploadCallback,
 * whose task classes update the grid row and the uploading, uploadCall and uploadedVideoUrl fields
 * that submitEdit reads. Closing or saving the clock posts a ClockOperationModel on EventBus and
 * finishes the activity.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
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
import com.alvolio.build.dialog.ConfirmDialog;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.ClockListItemModel;
import com.alvolio.build.model.ClockOperationModel;
import com.alvolio.build.model.ImageResponseModel;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ClockCloseRequest;
import com.alvolio.build.model.request.ClockDetailRequest;
import com.alvolio.build.model.request.EditClockRequest;
import com.alvolio.build.model.request.PicUploadRequest;
import com.alvolio.build.model.request.VideoUploadRequest;
import com.alvolio.build.model.response.VideoUrlModel;
import com.alvolio.build.net.RequestSender;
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
import com.alvolio.build.utils.ClickUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ClockEditActivity extends BaseActivity {

    @BindView(R.id.tool_right_txt)
    TextView tool_right_txt;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.tv_title_count)
    TextView tv_title_count;
    @BindView(R.id.tv_title_total)
    TextView tv_title_total;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_content_count)
    TextView tv_content_count;
    /**
     * Package-private so ProgressTask, ResponseTask and FailureTask can look up the view holder of
     * the uploading row.
     */
    @BindView(R.id.rv_pic_content)
    RecyclerView rv_pic_content;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.tv_clock_time)
    TextView tv_clock_time;
    @BindView(R.id.tv_clock_repeat)
    TextView tv_clock_repeat;

    /**
     * Read from the intent extra "clockId" in initData and sent with the detail, edit and close
     * requests.
     */
    private String clockId;

    private PopupWindowManager popupManager;


    /**
     * Only a status of 1 toasts, posts a ClockOperationModel with operation type 2 on EventBus and
     * finishes; any other status or an error leaves the screen open, and an error is only logged.
     */
    private void closeClock() {
        ClockCloseRequest request = new ClockCloseRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(clockId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(this, "关闭打卡信息") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                if (response != null && response.getStatus() == 1) {
                    LogUtils.d(tag, response.getMessage());
                    ToastUtils.show(App.getContext(), "关闭成功");
                    ClockOperationModel model = new ClockOperationModel();
                    model.setOpearatuonType(2);
                    EventBus.getDefault().post(model);
                    AppManager.getInstance().finishActivity(ClockEditActivity.this);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d(tag, "关闭打卡 出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    @OnClick({R.id.tool_left_img, R.id.tool_right_txt, R.id.tv_close, R.id.tv_clock_time, R.id.tv_clock_repeat})
    public void onClick(View view) {
        // Returns before the switch, so a tap that ClickUtils reports as fast does nothing,
        // including the back icon.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tool_left_img:
                AppManager.getInstance().finishActivity(ClockEditActivity.this);
                break;
            case R.id.tool_right_txt:
                submitEdit();
                break;
            case R.id.tv_close:
                // Runs queued fragment transactions first so that isAdded also sees a show from an
                // earlier tap that is still pending, and the dialog is not added twice.
                getSupportFragmentManager().executePendingTransactions();
                if (!confirmDialog.isAdded()) {
                    confirmDialog.show(getSupportFragmentManager(), "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refuses with a toast while a video upload is running, because its URL is not known yet. A
     * status of 1 posts operation type 3 and finishes; any other status or an error toasts and
     * keeps the screen.
     */
    private void submitEdit() {
        if (uploading) {
            ToastUtils.show(this, "视频正在上传中，请稍等");
            return;
        }
        EditClockRequest request = new EditClockRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setTitle(et_title.getText().toString().trim());
        request.setContent(et_content.getText().toString().trim());
        // Sent as the exact text shown in tv_clock_time, which bindClockData filled from the
        // server value.
        request.setStartTime(tv_clock_time.getText().toString());
        request.setId(clockId);
        // The label text decides the type: "每日" maps to 2 and any other text to 1, the reverse of
        // the mapping in bindClockData.
        request.setRepeatType(TextUtils.equals("每日", tv_clock_repeat.getText().toString().trim()) ? 2 : 1);
        // Builds a comma-joined list with a trailing comma, for example "u1,u2,". The placeholder
        // and local video paths (starting with "/") are left out.
        String imagelist = "";
        for (String s : picList) {
            if (!TextUtils.equals("#", s)) {
                if (s.contains("/image") || (s.contains("/video") && !s.startsWith("/"))) {
                    imagelist = imagelist + s + ",";
                }
            }
        }
        // A finished video upload replaces the whole list, so the request carries that single URL,
        // without a trailing comma and without any image URLs.
        if (!TextUtils.isEmpty(uploadedVideoUrl)) {
            imagelist = uploadedVideoUrl;
        }
        LogUtils.d("imageList:" + imagelist);
        request.setImageList(imagelist);

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getContext(), "修改打卡信息") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                if (response != null && response.getStatus() == 1) {
                    LogUtils.d(tag, response.getMessage());
                    ClockOperationModel model = new ClockOperationModel();
                    model.setOpearatuonType(3);
                    EventBus.getDefault().post(model);
                    AppManager.getInstance().finishActivity(ClockEditActivity.this);
                } else {
                    ToastUtils.show(getContext(), "修改失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(getContext(), "修改失败");
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_clock;
    }


    /**
     * Backs the media grid: image URLs (containing "/image"), video URLs or local video paths, and
     * "#" for the add tile. Created empty in initData and filled in bindClockData; every later
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<String> picList;

    /**
     * The counter shows the raw length, spaces included, while the submit state uses trimmed text,
     * so a title of two spaces shows 2 yet leaves submit disabled. setText in bindClockData also
     * fires this watcher, so counters and submit state match the loaded data.
     */
    @OnTextChanged(value = R.id.et_title, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTitleTextChanged(CharSequence text, int start, int before, int count) {
        LogUtils.d("et_title", text.toString() + ", count:" + count);
        String title = text.toString();
        tv_title_count.setText("" + title.length());
        if (title.length() == 0) {
            tv_title_count.setVisibility(View.GONE);
            tv_title_total.setVisibility(View.GONE);
        } else {
            tv_title_count.setVisibility(View.VISIBLE);
            tv_title_total.setVisibility(View.VISIBLE);
        }
        updateSubmitState(title.trim(), et_content.getText().toString().trim());
    }


    /**
     * Same rules as the title watcher, except the whole ll_content row is hidden while the content
     * is empty.
     */
    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onContentTextChanged(CharSequence text, int start, int before, int count) {
        LogUtils.d("et_content", text.toString() + ", count:" + count);
        String content = text.toString();
        tv_content_count.setText("" + content.length());
        if (content.length() == 0) {
            ll_content.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }
        updateSubmitState(et_title.getText().toString().trim(), content.trim());
    }


    public void showPermissionHint() {
        ToastUtils.show(this, "为保证功能完整，请允许相关权限");
    }


    /**
     * With only the placeholder in the list it opens a gallery of images and videos, one item,
     * videos up to 120 seconds, under request code 4 (RES_VIDEO_REQ_CODE), whose result branch
     * handles both kinds. Otherwise it opens an image-only gallery under code 0 when the list
     * already has an image; a list with no image opens nothing.
     */
    public void openMediaPicker() {
        if (picList.size() == 1 && TextUtils.equals("#", picList.get(0))) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .isCamera(false)
                    .enablePreviewAudio(false)
                    .maxSelectNum(1)
                    .videoMaxSecond(120)
                    .isGif(false)
                    .enableCrop(false)
                    .compress(false)
                    .forResult(4);
            return;
        } else {
            boolean hasImg = false;
            for (String s : picList) {
                if (s.contains("/image")) {
                    hasImg = true;
                    break;
                }
            }
            if (hasImg) {
                PictureSelector.create(this)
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
    public void onBackPressed() {
        // Lets the adapter return a fullscreen video to portrait before the normal back handling
        // runs.
        if (picAdapter != null) {
            picAdapter.backFromFullscreen();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // picAdapter stays null until the detail request succeeds, hence the null checks here and
        // in onBackPressed, onPause and onDestroy.
        if (picAdapter != null) {
            picAdapter.handleConfigChange(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void initData() {
        clockId = getIntent().getStringExtra("clockId");
        // The same 15dp value is the grid's left padding and the spacing passed to
        // CommItemDecoration.
        int spaceWitgh = DensityUtils.dp2px(this, 15.0F);
        rv_pic_content.setPadding(spaceWitgh, 0, 0, 0);
        rv_pic_content.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        CommItemDecoration itemDecoration = new CommItemDecoration(getApplicationContext(), 0, getResources().getColor(R.color.transparent), spaceWitgh);
        rv_pic_content.addItemDecoration(itemDecoration);
        // Must exist before loadClockDetail runs, because bindClockData appends to it.
        picList = new ArrayList<>();

        videoPlayers = new LinkedHashMap<>();

        popupManager = PopupWindowManager.getInstance(this);

        // Built once and reused for every close tap; confirming calls closeClock and cancelling
        // does nothing.
        confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle("关闭打卡后将无法再次开启");
        confirmDialog.setMessage("");
        confirmDialog.setButtonTexts("取消", "确认");
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                closeClock();
            }

            @Override
            public void onCancel(DialogFragment dialog) {

            }
        });

        new ClassPicker();

        uploadCall = null;

        // Called last, after the grid and picList are set up, because its callback binds into
        // both.
        loadClockDetail();

    }

    /**
     * Splits the comma-joined imageList, skipping empty pieces such as the one after a trailing
     * comma, and remembers the kind of the last piece that contains "/image" or "/video". Example:
     * "a/image/1.jpg,b/image/2.jpg," gives two entries of kind image, so "#" is added for a third.
     * Three images, or a last recognized entry that is a video, get no placeholder; an empty list
     * gets just "#".
     */
    private void bindClockData(ClockListItemModel clockListItemModel) {
        et_title.setText(clockListItemModel.getTitle());
        et_content.setText(clockListItemModel.getContent());
        int type = 0;
        if (!TextUtils.isEmpty(clockListItemModel.getImageList())) {
            String[] image = clockListItemModel.getImageList().split(",");
            if (image != null) {
                for (int i = 0; i < image.length; i++) {
                    if (!TextUtils.isEmpty(image[i])) {
                        picList.add(image[i]);
                        if (image[i].contains("/image")) {
                            type = 1;
                        } else if (image[i].contains("/video")) {
                            type = 2;
                        }
                    }
                }
            }
        }

        // "#" 为添加按钮的占位项
        if (type == 1 && picList.size() < 3) {
            picList.add("#");
        } else if (picList.size() == 0) {
            picList.add("#");
        }

        // The adapter is created only here, which is why it is null when the detail request fails.
        picAdapter = new PicAdapter(this, picList, true);
        rv_pic_content.setAdapter(picAdapter);

        tv_clock_time.setText(clockListItemModel.getStartTime());
        // Type 1 shows "仅一次" and any other value shows "每日"; submitEdit turns these back into 1
        // and 2.
        tv_clock_repeat.setText(clockListItemModel.getRepeatType() == 1 ? "仅一次" : "每日");
    }

    /**
     * A missing payload, a status other than 1 or a network error all toast and finish the
     * activity, so editing only starts from loaded data.
     */
    public void loadClockDetail() {
        ClockDetailRequest request = new ClockDetailRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(clockId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ClockListItemModel>>(this, "编辑获取打卡详情信息") {
            @Override
            public void onResponse(ResultObjectResponse<ClockListItemModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.d(tag, response.getMessage());
                    bindClockData(response.getData());
                } else {
                    ToastUtils.show(App.getContext(), "请求失败");
                    AppManager.getInstance().finishActivity(ClockEditActivity.this);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d(tag, "打卡详情 出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(App.getContext(), "请求失败");
                AppManager.getInstance().finishActivity(ClockEditActivity.this);
            }
        });
    }


    private PicAdapter picAdapter;

    /**
     * Request codes given to PictureSelector.forResult: 0 for the image-only gallery and 4 for the
     * mixed gallery; onActivityResult branches on them.
     */
    private static final int RES_PIC_REQ_CODE = 0;
    private static final int RES_VIDEO_REQ_CODE = 0x0004;

    /**
     * True from uploadVideo until a ResponseTask or FailureTask resets it; submitEdit will not
     * send while it is set. Package-private because those tasks write it.
     */
    boolean uploading = false;
    /**
     * The running video upload, kept so the delete icon can cancel it; the task classes set it
     * back to null when the upload ends.
     */
    Call uploadCall;

    /**
     * Draws each picList entry with rv_item_clock_pic and holds helpers that act on the activity's
     * video player fields (videoPlayers, currentVideoKey, orientationUtils) for lifecycle events.
     */
    class PicAdapter extends CommonBaseAdapter<String> {


        public PicAdapter(Context context, List<String> data, boolean itemClickble) {
            super(context, data, itemClickble);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_item_clock_pic;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item, int itemPosition) {
            TextView tv_upload = (TextView) holder.getView(R.id.tv_upload);
            ImageView iv_pic_item = (ImageView) holder.getView(R.id.iv_img);
            ImageView iv_play_item = (ImageView) holder.getView(R.id.iv_play);
            ImageView iv_pic_del = (ImageView) holder.getView(R.id.iv_delete);
            CustomCircleProgressBar progressBar = (CustomCircleProgressBar) holder.getView(R.id.upload_progress);
            // Holders are reused, so each bind hides the delete icon first and shows it again only
            // for real entries.
            iv_pic_del.setVisibility(View.GONE);
            if (TextUtils.equals(item, "#")) {
                iv_play_item.setVisibility(View.GONE);
                tv_upload.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                iv_pic_item.setVisibility(View.VISIBLE);
                Glide.with(ClockEditActivity.this)
                        .load(R.drawable.img_feedback_upload)
                        .into(iv_pic_item);
                iv_pic_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionHelper.openMediaPickerWithCheck(ClockEditActivity.this);
                    }
                });
            } else {
                // Entries containing "/image" are images; any other entry that is not "#" is drawn
                // as a video with a play icon.
                if (item.contains("/image")) {
                    iv_play_item.setVisibility(View.GONE);
                    tv_upload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    iv_pic_item.setVisibility(View.VISIBLE);
                    Glide.with(ClockEditActivity.this)
                            .load(item)
                            .into(iv_pic_item);
                    iv_pic_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.equals(item, "#")) {
                                Intent picIntent = new Intent(ClockEditActivity.this, PictureDetailsActivity.class);
                                picIntent.putExtra(PrefKey.IMG_URL.name(), item);
                                picIntent.putExtra(PrefKey.IS_CHANGE.name(), false);
                                startActivity(picIntent);
                            }
                        }
                    });
                } else {
                    // tv_upload and the progress bar are not touched for videos; the upload tasks
                    // set them on this row.
                    iv_play_item.setVisibility(View.VISIBLE);
                    iv_pic_item.setVisibility(View.VISIBLE);
                    // Glide uses the frame at 200 microseconds as the thumbnail and shows
                    // img_msg_default until it loads.
                    Glide.with(ClockEditActivity.this)
                            .load(item)
                            .frame(200L)
                            .placeholder(R.drawable.img_msg_default)
                            .into(iv_pic_item);

                    iv_pic_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(App.getContext(), VideoActivity.class);
                            // The video URL or local path goes under LIVE_ID, with empty LIVE_DATA
                            // and auto_play set.
                            intent.putExtra(PrefKey.LIVE_ID.name(), item);
                            intent.putExtra(PrefKey.LIVE_DATA.name(), "");
                            intent.putExtra("auto_play", true);
                            startActivity(intent);
                        }
                    });
                }
                iv_pic_del.setVisibility(View.VISIBLE);
                iv_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemPosition was captured at bind time; notifyDataSetChanged below
                        // rebinds every row so the captured positions match the list again.
                        picList.remove(itemPosition);
                        // Any deletion drops a finished video URL, so submitEdit goes back to
                        // building the list from picList.
                        if (!TextUtils.isEmpty(uploadedVideoUrl)) {
                            uploadedVideoUrl = "";
                            uploading = false;
                        }
                        // Restores the add tile. Example ["u1","u2","u3"]: removing u2 leaves
                        // ["u1","u3"], whose second entry is not "#", so "#" is appended; removing
                        // u1 from ["u1","u2","#"] leaves ["u2","#"] as it is.
                        if (picList.size() == 0) {
                            picList.add("#");
                        } else if (picList.size() == 2 && !TextUtils.equals(picList.get(1), "#")) {
                            picList.add("#");
                        }
                        // Stops a running video upload so its tasks no longer refer to a removed
                        // entry.
                        if (uploadCall != null) {
                            uploadCall.cancel();
                            uploadCall = null;
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }
        }


        /**
         * Prefers the full-window player of the current entry when it has one, else the entry
         * itself; null when the map is empty or holds nothing for currentVideoKey.
         */
        private MyGSYVideoPlayer getActivePlayer() {
            if (videoPlayers == null || videoPlayers.size() == 0) {
                return null;
            }
            if (videoPlayers.get(currentVideoKey) != null
                    && videoPlayers.get(currentVideoKey).getFullWindowPlayer() != null) {
                return videoPlayers.get(currentVideoKey).getFullWindowPlayer();
            }
            return videoPlayers.get(currentVideoKey);
        }

        private void pauseActivePlayer() {
            if (getActivePlayer() != null) {
                getActivePlayer().onVideoPause();
            }
            // Set even when no player exists, which stops handleConfigChange from forwarding later
            // configuration changes.
            userPaused = true;
        }

        public void backFromFullscreen() {
            if (ClockEditActivity.this.orientationUtils != null) {
                ClockEditActivity.this.orientationUtils.backToProtVideo();
            }
        }


        public void handleConfigChange(Configuration newConfig) {
            // Forwards a configuration change only while a video is active, not paused by the
            // user, and a current key is set.
            if (ClockEditActivity.this.videoActive && !ClockEditActivity.this.userPaused
                    && !TextUtils.isEmpty(ClockEditActivity.this.currentVideoKey)) {
                if (videoPlayers.get(ClockEditActivity.this.currentVideoKey) != null)
                    videoPlayers.get(ClockEditActivity.this.currentVideoKey)
                            .onConfigurationChanged(ClockEditActivity.this, newConfig, ClockEditActivity.this.orientationUtils, true, true);
            }
        }

        public void releaseActivePlayer() {
            // The player is released only while videoActive is set; the orientation listener is
            // released either way.
            if (ClockEditActivity.this.videoActive && getActivePlayer() != null) {
                getActivePlayer().release();
            }
            if (ClockEditActivity.this.orientationUtils != null) {
                ClockEditActivity.this.orientationUtils.releaseListener();
            }
        }

        public void pausePlayer() {
            pauseActivePlayer();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Hides the base activity's floating bar each time this screen starts.
        floatActionBarManager.hideView();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup and releases the video player before super.onDestroy.
        if (popupManager != null) {
            popupManager.dismiss();
            popupManager = null;
        }

        if (picAdapter != null) {
            picAdapter.releaseActivePlayer();
        }
        super.onDestroy();
    }

    /**
     * Encodes the whole file as Base64 and always sends it as type "jpg"; any failure here, such
     * as an unreadable file, is only printed and the user sees nothing.
     */
    private void uploadImage(String filePath) {
        try {
            PicUploadRequest request = new PicUploadRequest();
            String imageH = Base64Util.encodeFile(filePath);
            request.setImageStr(imageH);
            request.setImageType("jpg");
            request.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
            sendImageRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendImageRequest(PicUploadRequest request) {
        LogUtils.i("字符长度：" + request.getImageStr().length());

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ImageResponseModel>>(this, "上传图片") {
            @Override
            public void onResponse(ResultObjectResponse<ImageResponseModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    // The new URL goes first. Example ["u1","u2","#"] becomes
                    // ["u3","u1","u2","#"], and size 4 drops the last entry, the placeholder,
                    // leaving three images and no add tile; ["#"] becomes ["u1","#"].
                    picList.add(0, response.getData().getImageUrl());
                    if (picList.size() > 3) {
                        picList.remove(picList.size() - 1);
                    }
                    picAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ClockEditActivity.this, "图片上传失败", 0);
                }
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                LogUtils.d(ex.getMessage() + ", cause : " + ex.getCause());
                // An error message containing "413", the HTTP code for a payload that is too
                // large, gets its own toast.
                if (ex != null && !TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("413")) {
                    ToastUtils.show(ClockEditActivity.this, "图片太大啦！", 0);
                } else {
                    ToastUtils.show(ClockEditActivity.this, "上传失败", 0);
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (picAdapter != null) {
            // Pauses the player whenever the activity leaves the foreground.
            picAdapter.pausePlayer();
        }
        super.onPause();
    }

    /**
     * Enabled only when both the trimmed title and the trimmed content are non-empty.
     */
    public void updateSubmitState(String title, String content) {
        tool_right_txt.setEnabled(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip both branches but still reach super.onActivityResult.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case RES_PIC_REQ_CODE:
                    try {

                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                        if (result != null && result.size() != 0) {
                            // Both galleries allow a single item, so only the first result is
                            // used.
                            LocalMedia localMedia = result.get(0);
                            LogUtils.d("图片视频选择：" + localMedia.getPath() + ", type:" + localMedia.getPictureType());
                            String filePath;
                            // A cropped path, when present, wins over the original path.
                            if (TextUtils.isEmpty(localMedia.getCutPath())) {
                                filePath = localMedia.getPath();
                            } else {
                                filePath = localMedia.getCutPath();
                            }
                            File file = new File(filePath);
                            // Paths starting with "content" or "file" are URIs and are resolved to
                            // a file path with UriUtils; an unresolved URI toasts and stops.
                            // Without intent data, CameraFileHolder.photoFile is used instead.
                            if (filePath.startsWith("content") || filePath.startsWith("file")) {
                                if (data != null) {
                                    String resolvedPath = UriUtils.getPath(this, Uri.parse(filePath));
                                    if (resolvedPath == null) {
                                        Toast.makeText(this, "图片无法获取", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    file = new File(resolvedPath);
                                } else if (CameraFileHolder.photoFile != null) {
                                    file = CameraFileHolder.photoFile;
                                }
                                if (file == null) {
                                    return;
                                }
                                filePath = file.getAbsolutePath();
                            }

                            uploadImage(filePath);

                        } else {
                            Toast.makeText(this, "图片无法获取", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RES_VIDEO_REQ_CODE:
                    try {
                        // Only logged; the file path comes from the PictureSelector result below.
                        String newPath = data.getStringExtra("path");
                        LogUtils.d("视频地址：" + newPath);

                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                        if (result != null && result.size() != 0) {
                            LocalMedia localMedia = result.get(0);
                            LogUtils.d("图片视频选择：" + localMedia.getPath() + ", type:" + localMedia.getPictureType());
                            String filePath;
                            if (TextUtils.isEmpty(localMedia.getCutPath())) {
                                filePath = localMedia.getPath();
                            } else {
                                filePath = localMedia.getCutPath();
                            }

                            File file = new File(filePath);
                            if (filePath.startsWith("content") || filePath.startsWith("file")) {
                                if (data != null) {
                                    String resolvedPath = UriUtils.getPath(this, Uri.parse(filePath));
                                    if (resolvedPath == null) {
                                        Toast.makeText(this, "图片或视频无法获取", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    file = new File(resolvedPath);
                                } else if (CameraFileHolder.photoFile != null) {
                                    file = CameraFileHolder.photoFile;
                                }
                                if (file == null) {
                                    return;
                                }
                                filePath = file.getAbsolutePath();
                            }

                            LogUtils.d("完全路径：" + filePath + " ");
                            // The picked item's picture type decides: an image goes through
                            // uploadImage like the image-only branch, anything else is uploaded as
                            // a video.
                            if (localMedia.getPictureType().contains("image")) {
                                uploadImage(filePath);
                            } else {
                                LogUtils.d("完全路径：" + filePath + " ");
                                // Puts the local path first and drops the last entry, so ["#"]
                                // becomes [path]. The grid shows this path while it uploads,
                                // submitEdit leaves it out because it starts with "/", and row 0
                                // is the one UploadCallback updates.
                                picList.add(0, filePath);
                                picList.remove(picList.size() - 1);
                                uploadVideo(filePath);
                                picAdapter.notifyDataSetChanged();
                            }

                        } else {
                            Toast.makeText(this, "图片或视频无法获取", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Key into videoPlayers for the player that the adapter helpers act on.
     */
    private String currentVideoKey = null;
    private CustomOrientationUtils orientationUtils;
    private boolean userPaused;
    /**
     * Gates handleConfigChange and releaseActivePlayer.
     */
    private boolean videoActive;
    /**
     * Created as a LinkedHashMap in initData; getActivePlayer returns null while it is empty.
     */
    private HashMap<String, StandardLayoutVideo> videoPlayers;
    private ConfirmDialog confirmDialog;


    /**
     * Marks an upload as running and keeps the call so a deletion can cancel it. Index 0 matches
     * where onActivityResult puts the video; the retry listeners call this again with the same
     * path.
     */
    final void uploadVideo(String filePath) {
        uploading = true;
        RequestBase request = new VideoUploadRequest();
        request.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
        uploadCall = RequestSender.getInstance(App.getInstance()).upload(request, new File(filePath), new UploadCallback(this, 0, filePath));
    }

    /**
     * Null until a 2xx upload reply sets it, and the reply may also leave it "" or null; a
     * deletion resets it to "". submitEdit sends it in place of the list when it is non-empty.
     */
    String uploadedVideoUrl;

    /**
     * Reads the body once and parses it as VideoUrlModel: the URL for a status of 1 with data, ""
     * for any other reply, null when reading or parsing throws. Runs on the thread that builds the
     * ResponseTask, not the UI thread.
     */
    public String parseVideoUrl(Response response) {
        try {
            String str = response.body().string();
            LogUtils.d("false parseNetworkResponse", "" + str);
            VideoUrlModel videoUrlModel = new Gson().fromJson(str, VideoUrlModel.class);
            if (videoUrlModel != null && videoUrlModel.getStatus() == 1 && videoUrlModel.getData() != null) {
                return videoUrlModel.getData().getUrl();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
