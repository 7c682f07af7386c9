/*
 * Shows a student's study tasks for one class group and week, and lets the user switch group or
 * week through a shared popup list. After the activity is created, the fragment registers with
 * EventBus and requests the student's details. That reply fills the group and week labels, builds
 * the adapter and shows the first job list. Picking a popup item calls updateUI, which records the
 * new group or week and requests that group's tasks for that week; the reply replaces the list
 * through showJobs. The two popup flags and popupManager together keep one popup open at a time
 * and reset the arrows on dismiss.
 */
package com.alvolio.build.ui.studentdetail.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseFragment;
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
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.ScreenUtils;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyTaskFragment extends BaseFragment {

    @BindView(R.id.tv_class_group)
    TextView tv_class_group;
    @BindView(R.id.tv_week)
    TextView tv_week;
    @BindView(R.id.view_root)
    View view_root;
    @BindView(R.id.recycle_content)
    RecyclerView mContentRV;
    /**
     * Assigned only in showPopup; onClick reads isShowing() only after a popup has been created,
     * because the flags are set after showPopup runs.
     */
    private PopupWindowManager popupManager;
    /**
     * Set by a click and cleared only by the popup's dismiss listener; while either flag is true,
     * further clicks open nothing and only refresh the arrow icon.
     */
    private boolean classPopupShown;
    private boolean weekPopupShown;
    /**
     * The same list instance is handed to the adapter, so showJobs clears and refills it in place
     * rather than replacing it.
     */
    private List<StuJobModel> jobs;
    private List<ClassModel> classList;
    /**
     * Stays null until a student-info reply contains at least one group; week clicks are refused
     * while it is null.
     */
    private ClassModel selectedClass;
    /**
     * Current week number, 0 by default; passed as the popup's pre-selected value and reused for
     * task requests.
     */
    private int weekNum;
    private StudyTaskJobAdapter adapter;
    private String studentId;
    /**
     * Index of the chosen group in classList; starts at 0 to match the get(0) default in
     * bindStudentDetail and changes only when a ClassModel is picked.
     */
    private int selectedPosition;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_study_task, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on arguments set by newInstance; getArguments() returns null otherwise.
        studentId = getArguments().getString("studentId");
        // Both lists are created before the request goes out, so onClick's empty check and
        // showJobs never see null.
        jobs = new ArrayList<>();
        mContentRV.setLayoutManager(new WrapContentLinearLayoutManager(App.getContext()));
        classList = new ArrayList<>();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        loadStudentInfo();
    }

    @OnClick({R.id.tv_class_group, R.id.tv_week})
    protected void onClick(View view) {
        // Repeated taps that ClickUtils reports as too fast are ignored.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_class_group:
                // No groups are loaded yet, or the student has none, so there is nothing to list.
                if (classList == null || classList.size() == 0) {
                    return;
                }
                if (!classPopupShown && !weekPopupShown) {
                    showPopup(view_root, classList, selectedPosition, weekNum);
                }
                classPopupShown = true;
                // Up arrow while the popup is showing, down otherwise; setCompoundDrawables draws
                // nothing without bounds, so the next line sizes the drawable to its minimum size.
                Drawable drawableUp = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                tv_class_group.setCompoundDrawables(null, null, drawableUp, null);
                break;
            case R.id.tv_week:
                if (selectedClass == null) {
                    ToastUtils.show(App.getContext(), "请先选择班组");
                    return;
                }
                if (classList == null || classList.size() == 0) {
                    return;
                }
                if (!weekPopupShown && !classPopupShown) {
                    // The week choices come from the currently selected group.
                    List<WeekNumberModel> weekNumList = selectedClass.getWeekNumList();
                    showPopup(view_root, weekNumList, selectedPosition, weekNum);
                }
                weekPopupShown = true;
                Drawable drawableWeek = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                drawableWeek.setBounds(0, 0, drawableWeek.getMinimumWidth(), drawableWeek.getMinimumHeight());
                tv_week.setCompoundDrawables(null, null, drawableWeek, null);
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any Object posted on EventBus and is also called directly from
     * the popup; only ClassModel and WeekNumberModel are handled, and anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object classInfo) {
        if (classInfo instanceof ClassModel) {

            selectedClass = (ClassModel) classInfo;
            LogUtils.debug("select group:" + selectedClass.getClassName() + selectedClass.getWeekNum());
            // A reload happens only when the group actually changes: with label "A" and group "B"
            // picked, weekNum becomes B's current week and B's tasks are fetched. Re-picking "A"
            // only rewrites the label.
            if (!tv_class_group.getText().toString().equals(selectedClass.getClassName())) {
                weekNum = selectedClass.getCurrentWeekNum();
                tv_week.setText(selectedClass.getCurrentWeekName());
                loadClassTasks(selectedClass.getClassId(), selectedClass.getCurrentWeekNum());
            }
            tv_class_group.setText(selectedClass.getClassName());
        } else if (classInfo instanceof WeekNumberModel) {
            WeekNumberModel weekModel = (WeekNumberModel) classInfo;
            weekNum = weekModel.getWeekNum();
            tv_week.setText(weekModel.getWeekName());
            // A week change reloads tasks for the group that is already selected.
            loadClassTasks(selectedClass.getClassId(), weekNum);
        }

    }

    private void loadStudentInfo() {
        StudentInfoRequest studentInfoRequest = new StudentInfoRequest();
        // The user id comes from shared preferences, with "" when it is absent.
        studentInfoRequest.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        studentInfoRequest.setParentUserId(studentId);
        RequestSender.getInstance(App.getApp()).send(studentInfoRequest, new ResponseCallback<ResultObjectResponse<StudentDetailModel>>(App.getContext(), "获取学生信息数据") {
            @Override
            public void onResponse(ResultObjectResponse<StudentDetailModel> response, int id) {
                // Only status 1 with non-null data counts as success; anything else shows a toast
                // and returns before bindStudentDetail, so no adapter is built.
                if (null == response || response.getStatus() != 1 || response.getData() == null) {
                    ToastUtils.show(getContext(), "获取数据失败");
                    return;
                }
                LogUtils.log(tag, response.getMessage());
                bindStudentDetail(response.getData());

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged, and the labels keep their layout text.
                LogUtils.log(tag, "出错了!!!" + (null == e ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Stores studentId under the key that onActivityCreated reads back.
     */
    public static StudyTaskFragment newInstance(String studentId) {
        Bundle args = new Bundle();
        args.putString("studentId", studentId);
        StudyTaskFragment fragment = new StudyTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Selects the first group, creates the adapter and its empty view, and then shows the job list
     * that came with the student details.
     */
    private void bindStudentDetail(StudentDetailModel studentDetailModel) {

        StudentDetailModel stuInfo = studentDetailModel;
        // With no groups, placeholder labels are shown, selectedClass stays null and classList
        // stays empty, so neither popup will open.
        if (stuInfo.getClassList() == null || stuInfo.getClassList().size() == 0) {
            tv_class_group.setText("暂无班组");
            tv_week.setText("暂无周");
        } else {
            selectedClass = stuInfo.getClassList().get(0);
            tv_class_group.setText(selectedClass.getClassName());
            // A current week of 0 shows the not-started label, and weekNum keeps its previous
            // value (0 on first load).
            if (selectedClass.getCurrentWeekNum() == 0) {
                tv_week.setText("未开始");
            } else {
                tv_week.setText(selectedClass.getCurrentWeekName());
                weekNum = selectedClass.getCurrentWeekNum();
            }
            classList = stuInfo.getClassList();
        }
        // A new adapter is built over the shared jobs list on each successful student-info reply.
        adapter = new StudyTaskJobAdapter(App.getContext(), jobs, true);
        View emptyView = ViewInflater.inflateWithParent(App.getContext(), R.layout.fragment_student_info_empty_view, (ViewGroup) mContentRV.getRootView(), false);
        TextView tv_tip = (TextView) emptyView.findViewById(R.id.tv_tip);
        tv_tip.setText("没有发现学习任务");
        // Top padding is (screen height − status bar − 298dp) / 2 − tip height / 2; the tip is not
        // laid out yet, so its height reads 0. For example, 1920 − 60 − 894 = 966 gives 483 px.
        tv_tip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // centre the tip vertically in the space left below the header
        tv_tip.setPadding(0, (ScreenUtils.getScreenHeight(App.getContext()) -
                ScreenUtils.getStatusBarHeight(App.getContext()) - DensityUtils.dp2px(App.getContext(), 298.0F)) / 2 - tv_tip.getHeight() / 2, 0, 0);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new OnItemClickListener<StuJobModel>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, StuJobModel data, int position) {
                // Task details cannot be opened while FloatWindowManager reports a live session.
                if (FloatWindowManager.getInstance().isLiving()) {
                    ToastUtils.show(App.getContext(), "正在直播中");
                    return;
                }
                JobModel jobModel = new JobModel();
                jobModel.setJobId(data.getId());
                jobModel.setJobName(data.getName());
                // A job status of 0 opens the detail screen with mode 2; any other status uses
                // mode 4.
                if (data.getJobStatus() == 0) {
                    LessonDetailActivity.start(getActivity(), null, jobModel, 2);
                } else {
                    LessonDetailActivity.start(getActivity(), null, jobModel, 4);
                }
            }
        });
        mContentRV.setAdapter(adapter);
        showJobs(stuInfo.getJobList());
    }

    /**
     * Inner class, so it holds a reference to the fragment.
     */
    class StudyTaskJobAdapter extends CommonBaseAdapter<StuJobModel> {

        public StudyTaskJobAdapter(Context context, List<StuJobModel> data, boolean closeLoadAnimation) {
            super(context, data, closeLoadAnimation);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_study_task_list_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, StuJobModel stuJobModel, int position) {
            ImageView view = (ImageView) holder.getView(R.id.iv_task);
            // Shows the placeholder until the job image has loaded.
            Glide.with(App.getContext())
                    .load(stuJobModel.getJobImage())
                    .placeholder(R.drawable.img_default_user_head)
                    .into(view);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            TextView tv_job_name = (TextView) holder.getView(R.id.tv_job_name);
            tv_job_name.setText(stuJobModel.getName());
            // A null or empty reply time is shown as an empty string.
            tv_time.setText(TextUtils.isEmpty(stuJobModel.getReplyTime()) ? "" : stuJobModel.getReplyTime());
            // The dot appears only when msgCount > 0; INVISIBLE keeps its space so the row layout
            // does not shift.
            holder.setVisibility(R.id.view_circle_tip, stuJobModel.getMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Replaces the contents of the shared jobs list; a null list leaves it empty. A footer then
     * shows the count, so 3 jobs gives "— 共3个学习任务 —".
     */
    private void showJobs(List<StuJobModel> modelList) {
        jobs.clear();
        if (modelList != null) {
            jobs.addAll(modelList);
        }
        View view = ViewInflater.inflate(App.getContext(), R.layout.fragment_homework_foot_view);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText("— 共" + jobs.size() + "个学习任务 —");
        adapter.addFooterView(view);
        // The whole set is notified because every item may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches tasks for one group and week; on success showJobs replaces the list, and on failure
     * a toast or log entry leaves the current list untouched.
     */
    private void loadClassTasks(String classId, int weekNum) {
        StuTaskRequest tasksRequest = new StuTaskRequest();
        tasksRequest.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        tasksRequest.setClassId(classId);
        tasksRequest.setWeekNum(weekNum);
        tasksRequest.setParentUserId(studentId);
        RequestSender.getInstance(App.getApp()).send(tasksRequest, new ResponseCallback<ResultObjectResponse<StuJobDetailModel>>(App.getContext(), "获取学生选择后的任务数据") {
            @Override
            public void onResponse(ResultObjectResponse<StuJobDetailModel> response, int id) {
                if (null == response || response.getStatus() != 1 || response.getData() == null) {
                    ToastUtils.show(getContext(), "获取数据失败");
                    return;
                }
                LogUtils.log(tag, response.getMessage());
                showJobs(response.getData().getJobList());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "出错了!!!" + (null == e ? "" : e.getMessage()));
            }
        });
    }

    /**
     * The data list may hold ClassModel or WeekNumberModel items; the singleton manager is
     * re-initialised with that data, the selection indices and the listeners before it is shown at
     * parentView.
     */
    private void showPopup(View parentView, List data, int selectedPosition, int preSelectedPosition) {

        popupManager = PopupWindowManager.getInstance(getActivity());
        popupManager.init(App.getContext(), parentView, data, selectedPosition, preSelectedPosition, 0, new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, Object data, int position) {
                // Dismissing first triggers the dismiss listener, which clears the flags before
                // updateUI runs.
                popupManager.dismiss();
                // Only group picks move selectedPosition; week picks are tracked through weekNum
                // in updateUI.
                if (data instanceof ClassModel) {
                    StudyTaskFragment.this.selectedPosition = position;
                }
                updateUI(data);
            }
        });
        popupManager.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal resets both arrows and both flags, so the next click on either
                // label can open a popup.
                Drawable drawableDown = getResources().getDrawable(R.drawable.btn_arrow_down);
                drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
                tv_class_group.setCompoundDrawables(null, null, drawableDown, null);
                tv_week.setCompoundDrawables(null, null, drawableDown, null);
                classPopupShown = false;
                weekPopupShown = false;
            }
        });
        popupManager.show(parentView, data, selectedPosition, preSelectedPosition, 0);
    }

}
