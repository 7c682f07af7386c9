/*
 * Shows the replies posted on one lesson job and lets the user add text, images or a recorded
 * video. initData shows a progress dialog and calls loadReplyDetail, which builds lessonItem as
 * two lists in the same order (jobList and replyList) and binds them to LessonReplyAdapter. Text
 * goes through sendReply and postReply, which prepend the server's copy of the reply. Gallery and
 * camera images are sent the same way as base64 data. A video row is prepended locally by
 * sendFileReply, and uploadVideo then updates that row's progress bar. lessonItem must be loaded
 * before any reply is added, so a video path passed to start is sent only after the list arrives,
 * while the uploading flag makes leaving the page ask for confirmation.
 */
package com.alvolio.build.ui.lessondetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.model.LessonItemModel;
import com.alvolio.build.model.ReplyDetailModel;
import com.alvolio.build.model.ReplyModel;
import com.alvolio.build.model.TaskDetailModel;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.ContactInfoRequest;
import com.alvolio.build.model.request.JobReplyRequest;
import com.alvolio.build.model.request.JobVideoReplyRequest;
import com.alvolio.build.model.request.SendMsgRequest;
import com.alvolio.build.net.ProgressCallback;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.AvatarUtils;
import com.alvolio.build.utils.BitmapUtil;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.ImageUtils;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CustomCircleProgressBar;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LessonReplyActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.iv_func)
    ImageView iv_func;
    @BindView(R.id.ll_input)
    LinearLayout ll_input;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.ll_tv_change)
    LinearLayout ll_tv_change;

    /**
     * Bottom of the visible window frame from the previous layout pass. When a new pass reports a
     * different bottom, for example because the keyboard opened or closed, the function popup is
     * dismissed.
     */
    private int lastBottom;

    private LessonReplyAdapter adapter;

    private ProgressDialog progressDialog;
    /**
     * Built on the first initActivity call and reused afterwards, so its callbacks are created
     * only once.
     */
    private FunctionPopupWindow popup;
    /**
     * Null until the first successful loadReplyDetail response. sendFileReply, the success path of
     * postReply and findUploadHolder all read its lists. Each insertion adds one entry at index 0
     * of both lists, so the same index refers to the same reply in both.
     */
    private LessonItemModel lessonItem;
    private JobModel jobModel;
    /**
     * Static so that start can set it before an instance exists. It keeps its value for later
     * instances until the next start call. The value 4 makes the change link close this page
     * instead of opening LessonDetailActivity.
     */
    private static int sourceType = 0;
    //课程任务Id
    private String jobId;
    //判断是否在上传视频
    private boolean uploading;

    /**
     * The job travels as a Serializable extra under the JOB_DETAIL key name, along with an
     * optional video path. A non-empty path is uploaded as soon as the reply list has loaded.
     * sourceType goes into the static field, not into the intent.
     */
    public static void start(Activity sActivity, JobModel jobDetail, String videoPath, int sourceTypes) {
        sourceType = sourceTypes;
        Intent intent = new Intent(sActivity, LessonReplyActivity.class);
        intent.putExtra(PrefKey.JOB_DETAIL.name(), jobDetail);
        intent.putExtra("video_path", videoPath);
        sActivity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();
    }

    /**
     * The intent must carry a JobModel, because its job id is read right away to start the fetch.
     * The progress dialog is shown before the listeners are attached.
     */
    @Override
    protected void initData() {
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        bindAudioService();
        Intent startIntent = getIntent();
        jobModel = (JobModel) startIntent.getSerializableExtra(PrefKey.JOB_DETAIL.name());
        // Cached because every postReply and uploadVideo call sends this id as the user job id.
        jobId = jobModel.getJobId();
        loadReplyDetail(jobModel.getJobId());
        uploading = false;
        iv_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonReplyPermissions.requestPermissions(LessonReplyActivity.this);
            }
        });

        // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds, and
        // a drawable whose bounds were never set draws nothing.
        final Drawable penIcon = getResources().getDrawable(R.drawable.icon_input_pen);
        penIcon.setBounds(0, 0, penIcon.getMinimumWidth(), penIcon.getMinimumHeight());

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any insertion (count greater than 0) removes the pen hint icon. afterTextChanged
                // puts it back once the field is empty again.
                if (count != 0) {
                    et_input.setCompoundDrawables(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows the function button and change link and hides the send
                // button. Any text reverses this, so the button and the links never show at the
                // same time.
                if (TextUtils.isEmpty(s)) {
                    iv_func.setVisibility(View.VISIBLE);
                    ll_tv_change.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                    et_input.setCompoundDrawables(penIcon, null, null, null);
                } else {
                    iv_func.setVisibility(View.GONE);
                    ll_tv_change.setVisibility(View.GONE);
                    btn_send.setVisibility(View.VISIBLE);
                }
            }
        });

        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends the trimmed text as type 1 and clears the field. Returning false leaves
                // the action unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendReply(1, et_input.getText().toString().trim());
                    et_input.setText("");
                }
                return false;
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same path as the keyboard's send action. sendReply drops empty text, so
                // input made only of spaces is cleared without being posted.
                sendReply(1, et_input.getText().toString().trim());
                et_input.setText("");
            }
        });
        // Runs on every layout pass of the window and compares the root view's height with the
        // bottom of the visible frame.
        et_input.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                et_input.getWindowVisibleDisplayFrame(r);
                // Example: a root height of 1920 with the keyboard covering the lowest 820 px
                // gives r.bottom 1100 and heightDiff 820, which takes the first branch.
                int heightDiff = et_input.getRootView().getHeight() - r.bottom;
                Logger.error("et_input bottom:" + r.bottom);
                Logger.error("onGlobalLayout heightDiff:" + heightDiff);
                // Both branches act the same way. Whenever the bottom differs from the previous
                // pass the popup is dismissed, and lastBottom is then updated.
                if (heightDiff > 200) {
                    if (lastBottom != r.bottom) {
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                    lastBottom = r.bottom;
                } else {
                    if (lastBottom != r.bottom) {
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                    lastBottom = r.bottom;
                }
            }
        });
        ll_tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With sourceType 4 the link only removes this activity through ActivityManager2.
                // Any other value opens LessonDetailActivity with the current job and the value 3.
                if (sourceType == 4) {
                    ActivityManager2.getInstance().removeActivity(LessonReplyActivity.this);
                } else {
                    LessonDetailActivity.start(LessonReplyActivity.this, null, jobModel, 3);
                }
            }
        });
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a video is uploading, leaving goes through a confirmation dialog, because
                // confirming cancels the upload.
                if (uploading) {
                    showExitDialog();
                } else {
                    exitPage();
                }
            }
        });
    }

    /**
     * The hardware back key uses the same uploading guard as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        if (uploading) {
            showExitDialog();
        } else {
            exitPage();
        }

    }

    private void exitPage() {
        if (adapter != null)
            adapter.getHelper().restoreOrientation();
        // When backFromWindowFull returns true, the video only leaves full screen and the page
        // stays open. The orientation has already been restored at that point.
        if (GSYVideoManager.backFromWindowFull(this))
            return;
        ActivityManager2.getInstance().removeActivity(this);
    }

    /**
     * Creates the progress dialog when the field is null and then shows it. Every path that ends a
     * fetch (error, failed response, bindLessonItems) dismisses the dialog and nulls the field, so
     * the next call builds a new one.
     */
    public void bindAudioService() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在获取...");
        }
        progressDialog.show();
    }

    /**
     * Fetches every reply of the job for the stored user id. On success it rebuilds lessonItem
     * from scratch, so a reload drops any rows that were only inserted locally.
     */
    private void loadReplyDetail(String jobIds) {
        JobReplyRequest request = new JobReplyRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setJobId(jobIds);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<ReplyDetailModel>>(this, "任务回复展示") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onResponse(ResultResponse<ReplyDetailModel> response, int id) {
                // Success needs status 1 and non-null data. Anything else shows a toast and leaves
                // lessonItem as it was, which is still null after a failed first load.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    //转化一下
                    List<ReplyDetailModel> replyList = null;
                    lessonItem = new LessonItemModel();
                    replyList = response.getData();
                    // jobList mirrors replyList: each reply becomes a TaskDetailModel with the
                    // same type and content, in the same order.
                    lessonItem.setJobList(new ArrayList<TaskDetailModel>());
                    lessonItem.setReplyList(replyList);
                    // With no replies the whole input bar is hidden. The adapter is still bound
                    // with the empty lists.
                    if (replyList == null || replyList.size() == 0) {
                        ll_input.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < replyList.size(); i++) {
                            ReplyDetailModel replyDetailModel = replyList.get(i);
                            TaskDetailModel taskDetailModel = new TaskDetailModel();
                            taskDetailModel.setJobContentType(replyDetailModel.getReplyType());
                            taskDetailModel.setJobContent(replyDetailModel.getReplyContent());
                            lessonItem.getJobList().add(taskDetailModel);
                        }
                    }
                    bindLessonItems(lessonItem);
                    // The extra is removed before sending, so a later reload (result code 2000
                    // with no data) does not upload the same file again.
                    String path = getIntent().getStringExtra("video_path");
                    if (!TextUtils.isEmpty(path)) {
                        getIntent().removeExtra("video_path");
                        sendFileReply(path);
                    }
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        });
    }

    /**
     * A new adapter is built on every load, so a reload rebinds to the new lessonItem instead of
     * the old lists.
     */
    private void bindLessonItems(LessonItemModel mLessonItem) {
        adapter = new LessonReplyAdapter(this, mLessonItem);
        rv_content.setAdapter(adapter);
        refreshReplyList();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Each popup callback dismisses the popup after it starts its action. The video option pauses
     * AudioPlayer2 first and then opens TakeVideoActivity with request code 3, whose result
     * arrives in onActivityResult.
     */
    public void initActivity() {
        if (popup == null) {
            popup = new FunctionPopupWindow(this, new FunctionPopupCallback() {
                @Override
                public void onUploadPic() {
                    AvatarUtils.openGallery(LessonReplyActivity.this);
                    popup.dismiss();
                }

                @Override
                public void onTakePic() {
                    AvatarUtils.openCamera(LessonReplyActivity.this);
                    popup.dismiss();
                }

                @Override
                public void onUploadVideo() {
                    AudioPlayer2.get().pausePlayer();
                    Intent intent = new Intent(LessonReplyActivity.this, TakeVideoActivity.class);
                    startActivityForResult(intent, 3);
                    popup.dismiss();
                }
            });
        }
        // The popup is anchored to the function button, with a vertical offset of minus 8 dp
        // converted to pixels.
        popup.showOnAnchor(iv_func, 1, 0, 0, - DensityUtils.dp2px(App.getAppContext(), 8.0F), false);
    }

    /**
     * The dialog cannot be cancelled, so only one of its two buttons closes it. The positive
     * button cancels the requests tagged for uploads and then leaves the page the same way
     * exitPage does.
     */
    private void showExitDialog() {
        AlertDialog mDialog;
        mDialog = new AlertDialog.Builder(this).setCancelable(false).setTitle("")
                .setMessage("视频上传中，退出页面将终止上传")
                .setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消全部上传视频的请求
                        RequestSender.getInstance(App.getInstance()).cancelByTag("upLoadFile");
                        if (adapter != null)
                            adapter.getHelper().restoreOrientation();
                        // If this call only leaves full-screen video, the page stays open even
                        // though the upload requests have already been cancelled.
                        if (GSYVideoManager.backFromWindowFull(LessonReplyActivity.this))
                            return;
                        ActivityManager2.getInstance().removeActivity(LessonReplyActivity.this);
                        dialog.dismiss();
                    }
                }).setNegativeButton("再等等",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        mDialog.show();
        // The button views exist only after show(), so their colours are set afterwards.
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue_57));
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.grey_90));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Any exception while handling a result, including a null
        // data intent, is caught and printed, so no reply is sent and no message is shown.
        if (resultCode != Activity.RESULT_CANCELED) {
            try {
                switch (requestCode) {
                    // 读取本地相册
                    case 0:
                        // Checks that the gallery file exists. handlePickedImage then resolves the
                        // same uri again and sends it as a type 3 base64 reply.
                        File file = new File(BitmapUtil.getFilePathFromUri(this, data.getData()));
                        if (!file.exists()) {
                            Logger.info("file not exists");
                            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        handlePickedImage(data.getData());
                        break;
                    // 拍照
                    case 1:
                        // The camera result is read from AvatarUtils.imageUri, not from the result
                        // intent. The image is loaded downsampled, encoded as base64 and sent as
                        // type 3.
                        if (AvatarUtils.imageUri != null) {
                            Bitmap bitmaps = BitmapUtil.loadSampledBitmap(LessonReplyActivity.this, AvatarUtils.imageUri);
                            String base64 = ImageUtils.bitmapToBase64(bitmaps);
                            sendReply(3, base64);
                        }
                        break;
                    case 2:
                        File files = null;

                        if (data != null && data.getData() != null) {
                            files = new File(BitmapUtil.getFilePathFromUri(this, data.getData()));
                        } else if (AvatarUtils.cropFile != null) {
                            files = AvatarUtils.cropFile;
                        } else {
                            return;
                        }
                        break;
                    case 3:
                        //视频上传
                        String path = data.getStringExtra("path");
                        // The recorded file's path comes from the result's path extra and goes
                        // through the same local-row-then-upload path as start.
                        sendFileReply(path);
                        break;
                    case 2000:
                        // With data, the returned path is uploaded. Without data, the progress
                        // dialog is shown and the whole list is reloaded, which replaces
                        // lessonItem.
                        if (data != null) {
                            String path2 = data.getStringExtra("path");
                            sendFileReply(path2);
                        } else {
                            bindAudioService();
                            loadReplyDetail(jobModel.getJobId());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The superclass receives every result, including cancelled ones and those that ended in
        // an exception.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The local reply is inserted at index 0 of both lists before the upload starts. The upload
     * callbacks find their progress bar and failure icon through the view holder of the row whose
     * content matches the uploaded file, so newer replies inserted above it do not affect them.
     */
    private void sendFileReply(String path) {
        Logger.error(" 文件路径 path:" + path);
        final ReplyModel replyModel = new ReplyModel();
        replyModel.setReplyContent("file://" + path);
        replyModel.setReplyType(24);
        String userId = (String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "");
        // The sender's name and avatar come from the Rong user cache. On a cache miss,
        // fetchUserInfo only fills the cache for later, so this row keeps no name, image, time or
        // id.
        UserInfo dbUser = RongContext.getInstance().getUserInfoFromCache(userId);
        if (dbUser != null) {
            replyModel.setUserName(dbUser.getName());
            if (dbUser.getPortraitUri() != null) {
                replyModel.setUserImage(dbUser.getPortraitUri().toString());
            } else
                replyModel.setUserImage("");
            // Formats the time with a hyphen between the date and the clock time, following the
            // pattern string.
            replyModel.setReplyTime(new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date()));
            replyModel.setId(userId);
        } else {
            fetchUserInfo(userId);
        }
        TaskDetailModel taskDetailModel = new TaskDetailModel();
        taskDetailModel.setJobContentType(replyModel.getReplyType());
        taskDetailModel.setJobContent(replyModel.getReplyContent());
        // Insertion at index 0 of both lists keeps them aligned and puts the new row first, where
        // refreshReplyList scrolls.
        lessonItem.getJobList().add(0, taskDetailModel);

        ReplyDetailModel replyDetailModel = new ReplyDetailModel();
        replyDetailModel.setSendName(replyModel.getUserName());
        replyDetailModel.setSendImage(replyModel.getUserImage());
        replyDetailModel.setReplyContent(replyModel.getReplyContent());
        replyDetailModel.setReplyType(replyModel.getReplyType());
        replyDetailModel.setReplyTime(replyModel.getReplyTime());
        if (lessonItem.getReplyList() == null) {
            lessonItem.setReplyList(new ArrayList<ReplyDetailModel>());
        }
        lessonItem.getReplyList().add(0, replyDetailModel);
        refreshReplyList();
        // The upload uses the cached jobId, so it goes to the job this page was opened with.
        uploadVideo(jobId, path);
    }

    /**
     * Sets uploading before the request starts. Within the upload, only onResponse clears the
     * flag, whatever its HTTP code, so after a network failure leaving the page still asks for
     * confirmation. A retry calls this method again with the same arguments.
     */
    private void uploadVideo(final String userJobId, final String filePath) {
        uploading = true;
        JobVideoReplyRequest request = new JobVideoReplyRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setUserJobId(userJobId);
        RequestSender.getInstance(App.getInstance()).upload(request, new File(filePath), new ProgressCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.error("上传视频 onFailure:" + e.getMessage());
                        // If the reply row is scrolled off screen there is no view holder, and the
                        // update is dropped.
                        BaseViewHolder holder = findUploadHolder(filePath);
                        // The failed row hides its progress bar and shows the fail icon. Tapping
                        // the icon starts a new upload of the same file.
                        if (holder != null) {
                            final CustomCircleProgressBar pb = (CustomCircleProgressBar) holder.getView(R.id.upload_progress);
                            if (pb == null)
                                return;
                            ImageView iv_fail = (ImageView) holder.getView(R.id.iv_fail);
                            if (iv_fail == null)
                                return;
                            iv_fail.setVisibility(View.VISIBLE);
                            iv_fail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    uploadVideo(userJobId, filePath);
                                }
                            });
                            pb.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.error("上传视频 onResponse:" + response.code());
                        // Cleared even for non-2xx codes, so a rejected upload no longer triggers
                        // the exit dialog.
                        uploading = false;
                        BaseViewHolder holder = findUploadHolder(filePath);
                        if (holder != null) {
                            final CustomCircleProgressBar pb = (CustomCircleProgressBar) holder.getView(R.id.upload_progress);
                            if (pb == null)
                                return;
                            ImageView iv_fail = (ImageView) holder.getView(R.id.iv_fail);
                            if (iv_fail == null)
                                return;
                            // Only codes 200 to 299 count as success. Any other code shows the
                            // retry icon, just as a network failure does.
                            if (response.code() >= 200 && response.code() < 300) {
                                pb.setVisibility(View.GONE);
                                iv_fail.setVisibility(View.GONE);
                            } else {
                                iv_fail.setVisibility(View.VISIBLE);
                                iv_fail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        uploadVideo(userJobId, filePath);
                                    }
                                });
                                pb.setVisibility(View.GONE);
                            }
                        }
                    }
                });

            }

            @Override
            public void onProgress(final long current, final long totalBytes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.error("上传视频 onProgress:" + current + ", totalBytes:" + totalBytes);
                        //上传视频中的时候
                        BaseViewHolder holder = findUploadHolder(filePath);
                        if (holder != null) {
                            final CustomCircleProgressBar pb = (CustomCircleProgressBar) holder.getView(R.id.upload_progress);
                            if (pb == null)
                                return;
                            // Example: 1,250,000 bytes sent out of 5,000,000 sets the maximum to
                            // 5,000,000 and the progress to 1,250,000, a quarter of the ring. If
                            // the total is unknown (0 or less), an empty bar out of 100 is shown.
                            if (totalBytes > 0) {
                                pb.setMaxProgress((int) totalBytes);
                                pb.setProgress((int) current);
                            } else {
                                pb.setMaxProgress(100);
                                pb.setProgress(0);
                            }
                            ImageView iv_fail = (ImageView) holder.getView(R.id.iv_fail);
                            // Hiding the fail icon lets a retry's progress replace a failed state
                            // that was shown earlier.
                            iv_fail.setVisibility(View.GONE);
                            pb.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }


        });
    }

    private BaseViewHolder findUploadHolder(String filePath) {
        List<ReplyDetailModel> replies = lessonItem == null ? null : lessonItem.getReplyList();
        if (replies == null)
            return null;
        for (int i = 0; i < replies.size(); i++) {
            if (("file://" + filePath).equals(replies.get(i).getReplyContent()))
                return (BaseViewHolder) rv_content.findViewHolderForAdapterPosition(i);
        }
        return null;
    }

    /**
     * Uses the picked uri when present and falls back to the crop file. The file is compressed to
     * base64 and sent as type 3, and any failure only shows a toast.
     */
    private void handlePickedImage(Uri data) {
        File files;
        try {
            if (data != null) {
                files = new File(BitmapUtil.getFilePathFromUri(this, data));
            } else if (AvatarUtils.cropFile != null) {
                files = AvatarUtils.cropFile;
            } else {
                return;
            }
            String base64 = ImageUtils.compressFileToBase64(files.getAbsolutePath());
            sendReply(3, base64);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "回复失败");
        }
    }

    public void showPermissionTip() {
        ToastUtils.showToast(this, "为保证功能完整，请允许相关权限");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to LessonReplyPermissions, which decides what follows from
        // them.
        LessonReplyPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 发送留言消息
     *
     * @param type 消息类型
     */
    private void sendReply(int type, String val) {
        String baseVal;
        // A null or empty value is dropped without any message.
        if (!TextUtils.isEmpty(val)) {
            baseVal = val;
            postReply(type, baseVal);
        }

    }

    /**
     * 发送留言
     */
    private void postReply(final int type, final String val) {
        SendMsgRequest requestFirst = new SendMsgRequest();
        String userId = (String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "");
        requestFirst.setUserId(userId);
        // The type is sent as its decimal string, so 3 becomes "3".
        requestFirst.setReplyType(type + "");
        requestFirst.setUserJobId(jobId);

        requestFirst.setReplyContent(val);

        RequestSender.getInstance(App.getInstance()).send(requestFirst, new ResponseCallback<ResultObjectResponse<ReplyModel>>(this, "回复任务") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), getResources().getString(R.string.error_network));
            }

            @Override
            public void onResponse(ResultObjectResponse<ReplyModel> response, int id) {
                // On success the server's copy of the reply is put at the top. Its TaskDetailModel
                // gets only the type, not the content.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    //转化一下
                    ReplyModel replyDetailModel = response.getData();

                    TaskDetailModel taskDetailModel = new TaskDetailModel();
                    taskDetailModel.setJobContentType(replyDetailModel.getReplyType());
                    lessonItem.getJobList().add(0, taskDetailModel);

                    ReplyDetailModel replyDetailModel2 = new ReplyDetailModel();
                    replyDetailModel2.setSendName(replyDetailModel.getUserName());
                    replyDetailModel2.setSendImage(replyDetailModel.getUserImage());
                    replyDetailModel2.setReplyContent(replyDetailModel.getReplyContent());
                    replyDetailModel2.setReplyType(replyDetailModel.getReplyType());
                    replyDetailModel2.setReplyTime(replyDetailModel.getReplyTime());
                    if (lessonItem.getReplyList() == null) {
                        lessonItem.setReplyList(new ArrayList<ReplyDetailModel>());
                    }
                    // Added at index 0, like the jobList entry above, so the two lists stay
                    // aligned for findUploadHolder.
                    lessonItem.getReplyList().add(0, replyDetailModel2);
                    refreshReplyList();

                } else {
                    ToastUtils.showToast(getContext(), "回复失败");
                }
            }
        });

    }

    /**
     * Looks up contact type 1 for the given id and stores the result in the Rong user cache. Only
     * later sendFileReply calls see the result, not the row being built now.
     */
    private void fetchUserInfo(String id) {
        ContactInfoRequest request = new ContactInfoRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setId(id);
        request.setType(1);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserTokenModel>>(this, "获取其他联系人或群组信息") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "mainactivity 出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onResponse(ResultObjectResponse<UserTokenModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    UserTokenModel userTokenModel = response.getData();
                    String image = (TextUtils.isEmpty(userTokenModel.getUserImage())) ? "" : userTokenModel.getUserImage();
                    // Builds a Rong UserInfo from the server's id, name and image, and replaces
                    // the cached entry for that id.
                    UserInfo userInfo = new UserInfo(userTokenModel.getId(), userTokenModel.getName(), Uri.parse(image));
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }
        });

    }


    /**
     * Redraws the whole list. The post runs the scroll and title update after the change has been
     * laid out. The title shows the jobList size, so 5 entries give "留言(5)". With an empty list
     * the title is left unchanged.
     */
    private void refreshReplyList() {
        adapter.notifyDataSetChanged();
        rv_content.post(new Runnable() {
            @Override
            public void run() {
                if (lessonItem != null && lessonItem.getJobList() != null && lessonItem.getJobList().size() != 0) {
                    rv_content.scrollToPosition(0);
                    titleBar.setTitle("留言(" + lessonItem.getJobList().size() + ")");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_reply;
    }

    @Override
    public void onPause() {
        // The adapter's helper pauses before the activity itself does.
        if (adapter != null)
            adapter.getHelper().onPause();
        super.onPause();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the adapter's helper after the activity has handled it.
        if (adapter != null)
            adapter.getHelper().onConfigurationChanged2(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's helper is released after the superclass has run onDestroy.
        if (adapter != null)
            adapter.getHelper().release2();
    }
}
