/*
 * Shows one student's profile and task list. On start it fetches the student's details, then fills
 * the header with photo, name, first class and that class's current week, and lists the tasks from
 * the same reply. Picking a class or week in a popup, or posting such an object on EventBus, goes
 * through updateUI, which calls loadTaskData to fetch and replace the list. stuJobList is the
 * instance handed to LessonPlanAdapter and is refilled in place. The classPopupShowing and
 * weekPopupShowing flags stop a second popup from opening until the dismiss listener clears both.
 */
package com.alvolio.build.ui.studentdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.ClassModel;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.model.StuJobDetailModel;
import com.alvolio.build.model.StuJobModel;
import com.alvolio.build.model.StudentDetailModel;
import com.alvolio.build.model.WeekNumberModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.StuTaskRequest;
import com.alvolio.build.model.request.StudentInfoRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.recyclertview.recyclerviewAdapter.WrapContentLinearLayoutManager;
import com.alvolio.build.ui.lessondetail.LessonDetailActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ScreenUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentInfoActivity extends BaseActivity {

    @BindView(R.id.recycle_content)
    RecyclerView mContentRV;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ci_user_head)
    CircleImageView userHead;
    @BindView(R.id.tv_user_name)
    TextView userName;
    @BindView(R.id.tv_class_group)
    TextView tv_class_group;
    @BindView(R.id.tv_week)
    TextView tv_week;
    @BindView(R.id.view_root)
    View view_root;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Id read from the launching intent under PrefKey.USER_ID. It is sent as parentUserId in both
     * requests and passed to call history, the call screen and chat. It is distinct from the
     * signed-in user id, which is read from preferences under the same key name.
     */
    private String parentUserId;
    private List<StuJobModel> stuJobList;
    private LessonPlanAdapter lessonPlanAdapter;
    private List<ClassModel> classList;
    private PopupWindowManager popupWindowManager;
    /**
     * Set on every class tap and cleared, together with weekPopupShowing, only in the popup's
     * dismiss listener; while either flag is true, neither tap opens a new popup.
     */
    private boolean classPopupShowing;
    private boolean weekPopupShowing;
    /**
     * Class whose tasks are shown. It is null until showStudentDetail finds at least one class,
     * and the week tap refuses to act while it is null.
     */
    private ClassModel currentClass;
    /**
     * Position of the last class picked in the popup. It is 0 until then, matching the first class
     * that showStudentDetail selects, and is passed to both popups as the selected index.
     */
    private int selectedClassIndex;
    /**
     * Week number sent with task requests and passed to the popups. It stays 0 when the first
     * class reports current week 0.
     */
    private int currentWeekNum;

    /**
     * stuJobList must exist before showStudentDetail hands it to the adapter. classList starts
     * empty so the class and week taps return early until the details arrive.
     */
    @Override
    protected void initData() {
        bindAudioService();
        bindCollapseTitle("");
        stuJobList = new ArrayList<>();
        mContentRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        classList = new ArrayList<>();
        // Registers updateUI as an EventBus subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        parentUserId = getIntent().getStringExtra(PrefKey.USER_ID.name());
        initActivity();
    }

    /**
     * Makes the toolbar the action bar with an up arrow. Tapping its navigation icon passes this
     * activity to ActivityManager2.removeActivity.
     */
    private void bindAudioService() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager2.getInstance().removeActivity(StudentInfoActivity.this);
            }
        });
    }

    private void bindCollapseTitle(final String title) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when fully expanded and grows negative while collapsing, so with
                // a 600px header the collapsed branch starts at -300. With the empty title that
                // initData passes, both branches leave the title blank and differ only in the
                // title colours.
                if (i <= -headLayout.getHeight() / 2) {
                    collapsingToolbarLayout.setTitle(title);
                    toolbar.setNavigationIcon(R.drawable.icon_back);
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black_07));
                } else {
                    collapsingToolbarLayout.setTitle("");
                    toolbar.setNavigationIcon(R.drawable.icon_back);
                }
            }
        });
    }

    /**
     * Fetches one class and week of tasks and replaces the shown list. Success needs a non-null
     * response with status 1 and data. Other replies show a failure toast and keep the old list,
     * while request errors are only logged. updateJobList needs lessonPlanAdapter, which only
     * showStudentDetail creates.
     */
    private void loadTaskData(String classId, int weekNum) {
        StuTaskRequest stuTaskRequest = new StuTaskRequest();
        // Signed-in user id from preferences, or an empty string when none is stored.
        stuTaskRequest.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        stuTaskRequest.setClassId(classId);
        stuTaskRequest.setWeekNum(weekNum);
        stuTaskRequest.setParentUserId(parentUserId);

        RequestSender.getInstance(App.getInstance()).send(stuTaskRequest, new ResponseCallback<ResultObjectResponse<StuJobDetailModel>>(this, "获取学生选择后的任务数据") {

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onResponse(ResultObjectResponse<StuJobDetailModel> response, int id) {

                if (null != response && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    updateJobList(response.getData().getJobList());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * Fetches the student's details, once, from initData. It uses the same success test as
     * loadTaskData, and only a successful reply reaches showStudentDetail.
     */
    private void initActivity() {
        StudentInfoRequest request = new StudentInfoRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setParentUserId(parentUserId);

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<StudentDetailModel>>(this, "获取学生信息数据") {

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));

            }

            @Override
            public void onResponse(ResultObjectResponse<StudentDetailModel> response, int id) {

                if (null != response && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    showStudentDetail(response.getData());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    private void showStudentDetail(StudentDetailModel data) {
        Glide.with(App.getAppContext()).load(data.getUserImage()).placeholder(R.drawable.img_default_user_head).into(userHead);
        userName.setText("" + data.getName());
        // With no classes, classList stays the empty list from initData and currentClass stays
        // null. The class tap then returns early, and the week tap asks for a class first.
        if (data.getClassList() == null || data.getClassList().size() == 0) {
            tv_class_group.setText("暂无班组");
            tv_week.setText("暂无周");
        } else {
            // The first class is selected by default, matching selectedClassIndex 0.
            currentClass = data.getClassList().get(0);
            tv_class_group.setText(currentClass.getClassName());
            // Week 0 is shown as not started and leaves currentWeekNum unchanged, so on first load
            // it stays 0.
            if (currentClass.getCurrentWeekNum() == 0) {
                tv_week.setText("未开始");
            } else {
                tv_week.setText(currentClass.getCurrentWeekName());
                currentWeekNum = currentClass.getCurrentWeekNum();
            }
            classList = data.getClassList();
        }
        // The adapter wraps stuJobList itself and is built with its load-more flag on.
        lessonPlanAdapter = new LessonPlanAdapter(this, stuJobList, true);
        View emptyView = ViewInflater.inflate(this, R.layout.fragment_student_info_empty_view, (ViewGroup) mContentRV.getRootView(), false);

        TextView tvTip = (TextView) emptyView.findViewById(R.id.tv_tip);
        tvTip.setText("没有发现学习任务");
        tvTip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Centre the tip in the screen area left below the status bar and the 298dp header
        int H = (ScreenUtils.getScreenHeight(App.getAppContext()) - ScreenUtils.getStatusBarHeight(App.getAppContext()) - DensityUtils.dp2px(App.getAppContext(), 298.0F)) / 2;
        // Top padding is the computed half-height minus half the tip's current height. For
        // example, a 1920px screen, 60px status bar and 298dp = 894px at density 3 give H = (1920
        // - 60 - 894) / 2 = 483, so a 40px tip gets 463px.
        tvTip.setPadding(0, H - tvTip.getHeight() / 2, 0, 0);

        lessonPlanAdapter.setEmptyView(emptyView);

        lessonPlanAdapter.setFooterView(ViewInflater.inflate(App.getAppContext(), R.layout.fragment_homework_foot_view));
        lessonPlanAdapter.setOnItemClickListener(new OnItemClickListener<StuJobModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, StuJobModel data, int position) {

                // Status 0 (labelled not opened by the adapter) is refused. Any other status opens
                // lesson detail, unless the floating live window is showing, in which case only a
                // toast appears.
                if (data.getJobStatus() == 0) {
                    ToastUtils.showToast(StudentInfoActivity.this, "任务未开启");
                } else {
                    if (FloatWindowManager.getInstance().isShowing()) {
                        ToastUtils.showToast(App.getAppContext(), "正在直播中");
                        return;
                    }
                    // Only the task's id and name are copied into the JobModel handed to
                    // LessonDetailActivity.
                    JobModel jobModel = new JobModel();
                    jobModel.setJobId(data.getId());
                    jobModel.setJobName(data.getName());
                    LessonDetailActivity.start(StudentInfoActivity.this, null, jobModel, 4);
                }

            }
        });
        mContentRV.setAdapter(lessonPlanAdapter);
        // The first list comes from the details reply; later lists come from loadTaskData.
        updateJobList(data.getJobList());
    }

    /**
     * Clears and refills stuJobList rather than replacing it, because that instance was handed to
     * the adapter's constructor. A null list leaves it empty.
     */
    private void updateJobList(List<StuJobModel> data) {
        stuJobList.clear();
        if (data != null)
            stuJobList.addAll(data);
        lessonPlanAdapter.notifyDataSetChanged();

    }

    /**
     * Main-thread EventBus subscriber for any posted object, also called directly by the popup's
     * item listener. Only ClassModel and WeekNumberModel are handled; anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object o) {
        if (o instanceof ClassModel) {
            currentClass = (ClassModel) o;
            Logger.info("select group:" + currentClass.getClassName() + currentClass.getWeekNum());
            // Compares against the name still on screen, before it is overwritten below, so
            // re-picking the shown class reloads nothing. A new class resets the week to that
            // class's current week and fetches its tasks.
            if (!tv_class_group.getText().toString().equals(currentClass.getClassName())) {
                currentWeekNum = currentClass.getCurrentWeekNum();
                tv_week.setText(currentClass.getCurrentWeekName());
                loadTaskData(currentClass.getClassId(), currentClass.getCurrentWeekNum());
            }
            tv_class_group.setText(currentClass.getClassName());
        } else if (o instanceof WeekNumberModel) {
            WeekNumberModel weekNumber = (WeekNumberModel) o;
            currentWeekNum = weekNumber.getWeekNum();
            tv_week.setText(weekNumber.getWeekName());
            // On the popup path, currentClass is set, because the week tap checks it before
            // opening.
            loadTaskData(currentClass.getClassId(), currentWeekNum);
        }

    }

    /**
     * Handles the five bound views. ClickThrottle drops rapid repeat taps on all of them before
     * any branch runs.
     */
    @OnClick({R.id.iv_phone_history, R.id.tv_week, R.id.tv_class_group, R.id.tv_msg, R.id.tv_call})
    protected void onClick(View v) {

        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_phone_history:
                Intent historyIntent = new Intent(this, PhoneHistoryActivity.class);
                historyIntent.putExtra(PrefKey.USER_ID.name(), parentUserId);
                startActivity(historyIntent);
                break;
            case R.id.tv_call:

                // Calling is refused while the floating live window is showing.
                if (FloatWindowManager.getInstance().isShowing()) {
                    ToastUtils.showToast(App.getAppContext(), "正在直播中");
                    return;
                }

                Intent callIntent = new Intent(this, MultiConnActivity.class);
                callIntent.putExtra(PrefKey.USER_ID.name(), parentUserId);
                callIntent.putExtra(PrefKey.SHOW_TYPE.name(), 1);
                startActivity(callIntent);

                break;
            case R.id.tv_msg:
                // Chat opens only with a non-empty id, and it passes the displayed student name
                // along.
                if (!TextUtils.isEmpty(parentUserId))
                    RongIM.getInstance().startPrivateChat(this, parentUserId, userName.getText().toString());
                break;
            case R.id.tv_class_group:
                if (classList == null || classList.size() == 0)
                    return;
                // A popup opens only when neither flag is set. The class flag is then set either
                // way and is cleared only by the dismiss listener.
                if (!classPopupShowing && !weekPopupShowing)
                    showPopupWindow(view_root, classList, selectedClassIndex, currentWeekNum);
                classPopupShowing = true;
                // popupWindowManager is non-null here, since a flag can only be true after
                // showPopupWindow has assigned it. The arrow points up while the popup is showing
                // and down otherwise.
                boolean isShow = popupWindowManager.isShowing();
                int id = isShow ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down;
                Drawable drawable = getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class_group.setCompoundDrawables(null, null, drawable, null);
                break;
            case R.id.tv_week:
                // The week list comes from currentClass, so a class must be selected. classList is
                // then checked as in the class branch.
                if (currentClass == null) {
                    ToastUtils.showToast(this, "请先选择班组");
                    return;
                }
                if (classList == null || classList.size() == 0)
                    return;
                if (!weekPopupShowing && !classPopupShowing) {
                    List<WeekNumberModel> weekList = currentClass.getWeekNumList();
                    // The week popup receives the class index and current week number as its
                    // selection.
                    showPopupWindow(view_root, weekList, selectedClassIndex, currentWeekNum);
                }

                weekPopupShowing = true;
                boolean show = popupWindowManager.isShowing();
                int weekId = show ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down;
                Drawable wDrawable = getResources().getDrawable(weekId);
                wDrawable.setBounds(0, 0, wDrawable.getMinimumWidth(), wDrawable.getMinimumHeight());
                tv_week.setCompoundDrawables(null, null, wDrawable, null);
                break;
        }
    }

    /**
     * Sets up the popup with either classes or weeks plus the current selection, then shows it
     * anchored at v. A pick dismisses the popup and records the position only for class picks, so
     * a week pick keeps the class index. The item is then routed through updateUI, the same as an
     * EventBus event.
     */
    private void showPopupWindow(View v, List data, int selectedIndex, int selectedWeekNo) {
        // The manager is fetched again on every opening, and init installs this call's data and
        // listeners.
        popupWindowManager = PopupWindowManager.getInstance(this);
        popupWindowManager.init(this, v, data, selectedIndex, selectedWeekNo, 0, new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object data, int position) {
                popupWindowManager.dismiss();
                if (data instanceof ClassModel) {
                    selectedClassIndex = position;
                }
                updateUI(data);
            }
        }).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reset both arrows and allow either popup to open again
                Drawable drawable = getResources().getDrawable(R.drawable.btn_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class_group.setCompoundDrawables(null, null, drawable, null);
                tv_week.setCompoundDrawables(null, null, drawable, null);
                classPopupShowing = false;
                weekPopupShowing = false;
            }
        });
        popupWindowManager.show(v, data, selectedIndex, selectedWeekNo, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so EventBus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_info;
    }

    /**
     * Inner adapter, so convert can use the activity for Glide and drawables.
     */
    public class LessonPlanAdapter extends CommonBaseAdapter<StuJobModel> {
        public LessonPlanAdapter(Context ctx, List<StuJobModel> arrayList, boolean isOpenLoadMore) {
            super(ctx, arrayList, isOpenLoadMore);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_student_info_list_item;

        }

        @Override
        protected void convert(BaseViewHolder holder, StuJobModel data, int position) {
            CircleImageView imageView = (CircleImageView) holder.getView(R.id.civ_user);
            Glide.with(StudentInfoActivity.this).load(data.getJobImage()).into(imageView);
            TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(data.getName());
            // Rows are recycled, so the end icon is cleared first; only status 2 sets it again.
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Status codes map to labels: 0 not opened, 1 in progress, 3 not completed, 2
            // completed with the plan-complete icon, 4 submitted.
            if (data.getJobStatus() == 0) {
                tvStatus.setText("未开启");
            } else if (data.getJobStatus() == 1) {
                tvStatus.setText("进行中");
            } else if (data.getJobStatus() == 3) {
                tvStatus.setText("未完成");
            } else if (data.getJobStatus() == 2) {
                tvStatus.setText("已完成");
                Drawable drawable = StudentInfoActivity.this.getDrawable(R.drawable.icon_plan_complete);
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (data.getJobStatus() == 4) {
                tvStatus.setText("已提交");
            }

        }
    }

}
