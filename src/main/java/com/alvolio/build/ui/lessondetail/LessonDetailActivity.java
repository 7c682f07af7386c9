/*
 * Shows the detail of either a lesson plan or an interactive courseware item in a RecyclerView,
 * and for courseware lets the user post text, photo or video replies. start puts the models into
 * the intent and keeps the entry mode in a static field. initData then picks the plan or job
 * branch, shows the progress dialog and sends the matching detail request. Both successful
 * responses end in showLessonDetail, which builds the adapter and closes the dialog; the job
 * response also stores userJobId and wires the input bar when the reply count is above zero. Every
 * reply goes through sendReply to sendReplyRequest, and afterwards the entry mode decides whether
 * the screen returns a result or opens LessonReplyActivity.
 */
package com.alvolio.build.ui.lessondetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.model.LessonItemModel;
import com.alvolio.build.model.MusicLessonModel;
import com.alvolio.build.model.PlanModel;
import com.alvolio.build.model.ReplyModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.JobDetailRequest;
import com.alvolio.build.model.request.PlanDetailRequest;
import com.alvolio.build.model.request.SendMsgRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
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

import java.io.File;

import okhttp3.Call;

import sj.keyboard.widget.FuncLayout;

/**
 * 教案详情页
 */

public class LessonDetailActivity extends BaseActivity implements FuncLayout.OnFuncChangeListener {

    /**
     * Created lazily by initActivity and set back to null by showLessonDetail, so a later
     * initActivity call builds a new dialog. The error paths only dismiss it.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_input)
    LinearLayout ll_input;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.iv_func)
    ImageView iv_func;
    @BindView(R.id.ll_tv_change)
    LinearLayout ll_tv_change;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_send)
    Button btn_send;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * The last bottom edge seen for the visible window frame, starting at 0. The global layout
     * listener compares against it so that the popup is dismissed only when that bottom edge
     * moves.
     */
    private int keyboardBottom = 0;
    /**
     * Built on the first showFuncPopup call and reused afterwards. It stays null until then, which
     * the keyboard listener checks before dismissing it.
     */
    private FunctionPopupWindow funcPopup;

    /**
     * Holds the detail returned by either request and is set only on a successful response.
     */
    private LessonItemModel lessonItem;
    /**
     * Taken from the job detail response and sent with every reply. It stays null in plan mode,
     * where the input bar is hidden.
     */
    private String userJobId;
    private LessonDetailAdapter adapter;
    private JobModel jobModel;
    private MusicLessonModel musicLesson;

    /**
     * Static, so every instance shares it and the last start call wins. The value 3 means the
     * caller waits for a result; it is checked in start, the change button, the video result and
     * after a reply is sent.
     */
    private static int enterType;//进入的方式

    /**
     * The entry mode is stored before the intent is built because it travels in the static field,
     * not in the intent. Either model may be null; initData uses the plan when one is present and
     * otherwise the job.
     */
    public static void start(Activity activity, PlanModel planModel, JobModel jobModel, int enter_type) {
        enterType = enter_type;
        Intent intent = new Intent(activity, LessonDetailActivity.class);
        intent.putExtra(PrefKey.PLAN_DETAIL.name(), planModel);//教案信息
        intent.putExtra(PrefKey.JOB_DETAIL.name(), jobModel);//互动课件信息
        // Entry mode 3 launches with request code 2000 so that the caller receives what is later
        // passed to setResult. Other modes start without waiting for a result.
        if (enterType == 3)
            activity.startActivityForResult(intent, 2000);
        else
            activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_detail;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen comes to the foreground, so the base class's floating bar
        // stays hidden while this screen is visible.
        floatActionBarManager.hideView();
    }

    public void onInitComplete() {
    }

    @Override
    protected void initData() {
        initToolbar();// 初始化toolbar
        rv_content.setLayoutManager(new LinearLayoutManager(this));//初始化recycler view
        // The progress dialog is shown before either request is sent. A successful response
        // closes it through showLessonDetail, and a network error closes it as well.
        initActivity();//初始化页面参数

        // The plan takes priority: if both extras are present only the plan branch runs, while
        // jobModel is still kept for the change button and the reply flow. With neither extra, no
        // request is sent and musicLesson stays null.
        PlanModel planModel = (PlanModel) getIntent().getSerializableExtra(PrefKey.PLAN_DETAIL.name());//教案信息
        jobModel = (JobModel) getIntent().getSerializableExtra(PrefKey.JOB_DETAIL.name());//互动课件信息
        if (planModel != null) {//教案
            ll_input.setVisibility(View.GONE);//隐藏掉输入框
            // Copies the current params into RelativeLayout params and clears their margins,
            // because the input bar is hidden in plan mode.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rv_content.getLayoutParams());
            params.setMargins(0, 0, 0, 0);//设置距离
            rv_content.setLayoutParams(params);

            loadPlanDetail(planModel);
            tv_title.setText(planModel.getJobName());
            initCollapsingTitle(planModel.getJobName());
            // musicLesson carries the entry mode plus whichever model was loaded, and
            // bindAudioService hands it out.
            musicLesson = new MusicLessonModel();
            musicLesson.setEnterType(enterType);
            musicLesson.setPlanModel(planModel);
        } else if (jobModel != null) {
            loadJobDetail(jobModel.getJobId());//加载互动课件详情
            tv_title.setText(jobModel.getJobName());//设置课件标题
            initCollapsingTitle(jobModel.getJobName());//设置可以折叠的toolbar
            musicLesson = new MusicLessonModel();
            musicLesson.setEnterType(enterType);
            musicLesson.setJobModel(jobModel);//设置课件的基本信息
        }
        // Called in both branches, but the click handlers work off the jobModel field, so the
        // change button acts only when a job model was passed.
        bindListeners(planModel);
    }

    /**
     * 返回课件信息
     */
    public MusicLessonModel bindAudioService() {
        // Null when the screen was opened with neither model.
        return musicLesson;
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);//设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);//是否显示标题
        // The collapsing title starts disabled; initCollapsingTitle turns it on only in the fully
        // collapsed state.
        collapsingToolbarLayout.setTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar back goes through ActivityManager2, not onBackPressed, so the helper
                // call and the GSYVideoManager check there are skipped.
                ActivityManager2.getInstance().removeActivity(LessonDetailActivity.this);
            }
        });
    }

    private void initCollapsingTitle(final String title) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar is fully collapsed when the offset equals the action bar height minus
                // the app bar height. For example, with a 56 px toolbar and a 200 px app bar, the
                // title appears at an offset of -144.
                if (getSupportActionBar().getHeight() - appBarLayout.getHeight() == verticalOffset) {
                    collapsingToolbarLayout.setTitle(title);
                    collapsingToolbarLayout.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    collapsingToolbarLayout.setTitleEnabled(true);
                }
                // Any offset above that hides the title again. At -100, 56 + 100 = 156 is below
                // 200, so the title is disabled.
                if (getSupportActionBar().getHeight() - verticalOffset< appBarLayout.getHeight()) {
                    collapsingToolbarLayout.setTitleEnabled(false);
                }
            }
        });
    }

    //初始化页面
    public void initActivity() {
        // Reuses an existing dialog. After showLessonDetail sets it to null, the next call builds
        // a fresh one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);//初始化对话框
            progressDialog.setMessage("正在获取任务...");
        }
        progressDialog.show();//显示对话框
    }

    /**
     * 加载教案详情
     */
    private void loadPlanDetail(PlanModel planModel) {
        // The user id falls back to an empty string when none is stored, and it is sent as is.
        String user_id = (String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "");

        PlanDetailRequest sendRequest = new PlanDetailRequest();
        sendRequest.setUserId(user_id);//设置用户id
        sendRequest.setClassId(planModel.getClassId());//授课id
        sendRequest.setJobId(planModel.getJobId());//互动课件id
        sendRequest.setWeekNum(planModel.getWeekNum());
        RequestSender.getInstance(App.getInstance()).send(sendRequest, new ResponseCallback<ResultObjectResponse<LessonItemModel>>(this, "获取教案详情数据") {

            @Override
            public void onResponse(ResultObjectResponse<LessonItemModel> response, int id) {
                handleResponse((ResultObjectResponse<LessonItemModel>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are logged, the progress dialog is closed and a message is shown.
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showToast(getContext(), getResources().getString(R.string.error_network));
            }

            public void handleResponse(ResultObjectResponse<LessonItemModel> response, int id) {
                // Success requires all three: a response, status 1 and non-null data. Anything
                // else only shows a toast.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {//是否获取到数据
                    Logger.error(tag, response.getMessage());
                    lessonItem = response.getData();//解析出数据
                    showLessonDetail(response.getData());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");//获取失败的话
                }
            }
        });
    }

    //获取互动课件详情
    private void loadJobDetail(String jobId) {
        String user_id = (String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "");

        JobDetailRequest sendRequest = new JobDetailRequest();
        sendRequest.setUserId(user_id);
        sendRequest.setJobId(jobId);//设置课件id
        RequestSender.getInstance(App.getInstance()).send(sendRequest, new ResponseCallback<ResultObjectResponse<LessonItemModel>>(this, "任务内容展示") {

            @Override
            public void onResponse(ResultObjectResponse<LessonItemModel> response, int id) {
                handleResponse((ResultObjectResponse<LessonItemModel>) response, id);//获取课件详情
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showToast(getContext(), getResources().getString(R.string.error_network));
            }

            public void handleResponse(ResultObjectResponse<LessonItemModel> response, int id) {
                // Uses the same success test as the plan request.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    // Saved for sendReplyRequest, so every reply from this screen is tied to this
                    // id.
                    userJobId = response.getData().getUserJobId();//用户的课件id
                    lessonItem = response.getData();//获取互动课件详情

                    // The input bar and its listeners are wired only when the reply count is above
                    // zero. Otherwise the bar is hidden and the list margins are cleared, as in
                    // plan mode.
                    if (lessonItem.getReplyCount()>0){
                        ll_input.setVisibility(View.VISIBLE);//显示输入框
                        final Drawable drawable = getResources().getDrawable(R.drawable.icon_input_pen);
                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // set here from its minimum size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //输入框输入的时候
                        et_input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // count is the number of characters just inserted, so typing or
                                // pasting removes the pen icon. Deletions leave it for
                                // afterTextChanged to restore.
                                if (count != 0) {
                                    et_input.setCompoundDrawables(null, null, null, null);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Empty text shows the function icon and change button, hides send
                                // and puts the pen icon back. Any text does the reverse.
                                if (TextUtils.isEmpty(s)) {//消息内容是空的情况下
                                    iv_func.setVisibility(View.VISIBLE);
                                    ll_tv_change.setVisibility(View.VISIBLE);
                                    btn_send.setVisibility(View.GONE);
                                    et_input.setCompoundDrawables(drawable, null, null, null);
                                } else {//消息内容不为空
                                    iv_func.setVisibility(View.GONE);
                                    ll_tv_change.setVisibility(View.GONE);
                                    btn_send.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        btn_send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The trimmed text is sent. Whitespace-only input becomes empty
                                // and sendReply ignores it, but the field is still cleared.
                                sendReply(1, et_input.getText().toString().trim());
                                et_input.setText("");
                            }
                        });

                        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Only the send action is handled. Returning false lets the editor
                                // still run its default action handling.
                                if (actionId == EditorInfo.IME_ACTION_SEND) {
                                    sendReply(1, et_input.getText().toString().trim());
                                    et_input.setText("");
                                }
                                return false;
                            }
                        });

                        //键盘弹起回调
                        et_input.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Runs on every layout pass of the window. In both branches, a
                                // change in the frame's bottom edge dismisses an open function
                                // popup, so showing or hiding the keyboard closes it, and the new
                                // bottom is then recorded.
                                Rect r = new Rect();
                                // The visible frame's bottom rises when a soft keyboard covers the
                                // window. For example, a 1920 px root view with a frame bottom of
                                // 1100 gives a difference of 820, which is above the 200 px
                                // threshold.
                                et_input.getWindowVisibleDisplayFrame(r);
                                // 获取屏幕的高度
                                int screenHeight = et_input.getRootView().getHeight();
                                // 计算出键盘的高度
                                int heightDifference = screenHeight - r.bottom;
                                Logger.error("onGlobalLayout heightDiff:" + heightDifference);
                                // 判断键盘是否弹起
                                if (heightDifference > 200) {
                                    // 有变化时才处理
                                    if (keyboardBottom != r.bottom && funcPopup != null)
                                        funcPopup.dismiss();
                                    keyboardBottom = r.bottom;
                                } else {
                                    // 有变化时才处理
                                    if (keyboardBottom != r.bottom && funcPopup != null)
                                        funcPopup.dismiss();
                                    keyboardBottom = r.bottom;
                                }
                            }
                        });

                        // Shows the reply count on the change button. It is built from an empty
                        // string so that setText receives text rather than an int, which would be
                        // read as a resource id.
                        tv_change.setText("" + lessonItem.getReplyCount());
                    } else {
                        ll_input.setVisibility(View.GONE);//隐藏掉输入框
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rv_content.getLayoutParams());
                        params.setMargins(0, 0, 0, 0);//设置距离
                        rv_content.setLayoutParams(params);
                    }

                    showLessonDetail(response.getData());//显示
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * 功能点击事件
     */
    private void bindListeners(final PlanModel planModel) {
        iv_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is not opened here; the activity is handed to the permission helper
                // instead.
                LessonDetailPermissions.requestPermissions(LessonDetailActivity.this);
            }
        });

        ll_tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobModel != null) {
                    // Entry mode 3 closes this screen through ActivityManager2 instead of opening
                    // the reply list. Other modes open LessonReplyActivity with entry mode 4.
                    if (enterType == 3)
                        ActivityManager2.getInstance().removeActivity(LessonDetailActivity.this);
                    else
                        LessonReplyActivity.start(LessonDetailActivity.this, jobModel, null, 4);
                }
            }
        });

    }

    /**
     * 显示
     */
    private void showLessonDetail(LessonItemModel lessonDetailModel) {
        // Each successful load creates a new adapter, and the helper calls in onPause,
        // onBackPressed, onConfigurationChanged and onDestroy use whichever adapter is current.
        adapter = new LessonDetailAdapter(this, lessonDetailModel);
        rv_content.setAdapter(adapter);
        if (progressDialog != null) {
            progressDialog.dismiss();//获取到数据就消失掉
            // Set to null so that initActivity creates a new dialog next time.
            progressDialog = null;
        }
    }

    /**
     * 点击功能按钮弹窗
     */
    public void showFuncPopup() {

        // The popup and its callback are created once, and each callback dismisses the popup after
        // starting its action.
        if (funcPopup == null) {
            funcPopup = new FunctionPopupWindow(this, new FunctionPopupCallback() {
                @Override
                public void onUploadPic() {
                    AvatarUtils.openGallery(LessonDetailActivity.this);
                    funcPopup.dismiss();
                }

                @Override
                public void onTakePic() {
                    AvatarUtils.openCamera(LessonDetailActivity.this);
                    funcPopup.dismiss();
                }

                @Override
                public void onUploadVideo() {
                    // Pauses audio playback before TakeVideoActivity opens.
                    AudioPlayer2.get().pausePlayer();
                    Intent videoIntent = new Intent(LessonDetailActivity.this, TakeVideoActivity.class);
                    // Request code 3 comes back to the video case in onActivityResult.
                    startActivityForResult(videoIntent, 3);//上传视频
                    funcPopup.dismiss();
                }
            });
        }
        // Anchored to the function icon, with minus 8 dp converted to pixels passed as the last
        // offset.
        funcPopup.showOnAnchor(iv_func, 1, 0, 0, -DensityUtils.dp2px(App.getAppContext(), 8.0F), false);
    }

    /**
     * Intentionally empty: the listener interface is implemented, but function changes are not
     * acted on.
     */
    @Override
    public void onFuncChange(int code) {

    }

    @Override
    public void onBackPressed() {
        if (adapter != null) {
            // Runs before the GSYVideoManager check, so it happens even when the back press is
            // consumed.
            adapter.getHelper().restoreOrientation();
        }
        // backFromWindowFull returns true when it leaves a full-screen player. In that case the
        // press ends here and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    //监听拍照
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip the switch but still reach super.onActivityResult at the end.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 2://裁剪头像
                    try {
                        // Resolves a file from the returned URI, or falls back to
                        // AvatarUtils.cropFile, and returns early when neither gives one.
                        File file = null;
                        if (data != null && data.getData() != null) {
                            String filePathString = BitmapUtil.getFilePathFromUri(this, data.getData());
                            file = new File(filePathString);
                        } else if (AvatarUtils.cropFile != null) {
                            file = AvatarUtils.cropFile;
                        }
                        if (file == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://拍照选取
                    try {
                        // Reads the camera image from the shared AvatarUtils.imageUri, scales it
                        // down and sends it as a type 3 base64 reply. Any exception is printed and
                        // no reply is sent.
                        if (AvatarUtils.imageUri != null) {
                            Bitmap smallBitmap = BitmapUtil.loadSampledBitmap(this, //压缩图片
                                    AvatarUtils.imageUri);
                            String base64 = ImageUtils.bitmapToBase64(smallBitmap);//转换为base64
                            sendReply(3, base64);//发送
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0://本地选取
                    try {
                        // Expects data and its URI to be present; if they are not, the exception
                        // is caught and printed. sendMediaReply resolves the same URI again.
                        File file = new File(BitmapUtil.getFilePathFromUri(this, data.getData()));//选取
                        if (!file.exists()) {
                            Logger.info("file not exists");
                            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                            // Returning here also skips super.onActivityResult.
                            return;
                        }
                        sendMediaReply(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://视频返回
                    try {
                        // The video path comes back in the "path" extra. In mode 3 the whole
                        // result intent is passed on to the caller and the screen closes;
                        // otherwise the path goes to LessonReplyActivity with the current entry
                        // mode.
                        Logger.error(" 文件路径 path:" + data.getStringExtra("path"));
                        if (enterType == 3) {
                            setResult(Activity.RESULT_OK, data);
                            ActivityManager2.getInstance().removeActivity(this);
                        } else
                            LessonReplyActivity.start(this, jobModel, data.getStringExtra("path"), enterType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // Reached for every request code unless a case returned early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送媒体
     */
    private void sendMediaReply(Uri fileUri) {
        try {
            File file = null;
            // A non-null URI is resolved to a path. A null URI falls back to AvatarUtils.cropFile,
            // and with neither nothing is sent.
            if (fileUri != null) {
                String filePathString = BitmapUtil.getFilePathFromUri(this, fileUri);
                file = new File(filePathString);
            } else if (AvatarUtils.cropFile != null) {
                file = AvatarUtils.cropFile;
            }

            if (file == null) {
                return;
            }

            // Any failure while resolving, compressing or encoding shows the reply-failed toast
            // instead of sending.
            String base64 = ImageUtils.compressFileToBase64(file.getAbsolutePath());//压缩并转换为base64
            sendReply(3, base64);
        } catch (Exception e) {//请求回复失败
            e.printStackTrace();
            ToastUtils.showToast(this, "回复失败");
        }
    }

    /**
     * 显示权限提示
     */
    public void showPermissionTip() {
        ToastUtils.showToast(this, "为保证功能完整，请允许相关权限");
    }

    /**
     * 权限处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to LessonDetailPermissions after the base class has handled
        // them.
        LessonDetailPermissions.onPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * 发送文字消息
     */
    private void sendReply(int replyType, String replyContent) {
        // Null and empty content are both dropped without sending a request or showing a message.
        if (!TextUtils.isEmpty(replyContent)) {
            sendReplyRequest(replyType, replyContent);
        }
    }

    //发送请求
    private void sendReplyRequest(final int replyType, String replyContent) {
        String user_id = (String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "");

        SendMsgRequest sendRequest = new SendMsgRequest();
        sendRequest.setUserId(user_id);
        // The reply type is sent as its decimal string: 1 becomes "1" for text and 3 becomes "3"
        // for images.
        sendRequest.setReplyType("" + replyType);
        // Null unless a job detail response has arrived.
        sendRequest.setUserJobId(userJobId);//用户的
        sendRequest.setReplyContent(replyContent);
        RequestSender.getInstance(App.getInstance()).send(sendRequest, new ResponseCallback<ResultObjectResponse<ReplyModel>>(this, "回复任务") {

            @Override
            public void onResponse(ResultObjectResponse<ReplyModel> response, int id) {
                handleResponse((ResultObjectResponse<ReplyModel>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors only log and show a toast; there is no dialog to dismiss here.
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), getResources().getString(R.string.error_network));
            }

            public void handleResponse(ResultObjectResponse<ReplyModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {

                    // On success, mode 3 returns RESULT_OK without data and closes, while other
                    // modes open the reply list for jobModel with the current entry mode. A
                    // failure shows a toast and the screen stays open.
                    if (enterType == 3) {
                        setResult(Activity.RESULT_OK, null);
                        ActivityManager2.getInstance().removeActivity(LessonDetailActivity.this);
                    } else
                        LessonReplyActivity.start(LessonDetailActivity.this, jobModel, null, enterType);

                    Logger.error(tag, response.getMessage());
                } else {
                    ToastUtils.showToast(getContext(), "回复失败");
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            // The adapter's helper is paused before the activity's own onPause runs.
            adapter.getHelper().onPause();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {

            // Forwards configuration changes to the helper, which exists only once a detail has
            // loaded.
            adapter.getHelper().onConfigurationChanged2(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Releases the helper after the base class's onDestroy. There is nothing to release if
            // no detail ever loaded.
            adapter.getHelper().release2();
        }
    }
}
