/*
 * Shows a list of homework replies to review, filtered by class, week and read type, with
 * pull-to-refresh and paged loading. initData requests the class list and the first job page
 * together. Clicking one of the three filter labels opens a shared popup. A picked item comes back
 * through updateUI, called directly by the popup listener or as an EventBus event while the
 * activity is resumed. Each filter change resets pageIndex to 1 and calls loadJobs, whose response
 * goes to showJobs; showJobs builds the adapter on the first result and after that clears or
 * appends to jobList. loadGeneration lets only the newest page-1 series update the list.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.ClassModel;
import com.alvolio.build.model.ClassTypeModel;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.model.WeekNumberModel;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.ClassGroupRequest;
import com.alvolio.build.model.request.JobListRequest;
import com.alvolio.build.model.response.JobListResponse;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.listener.OnLoadMoreListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.lessondetail.LessonReplyActivity;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:批改作业
 */
public class WorkCorrectActivity extends BaseActivity {

    /**
     * Anchor view passed to showPopup for every filter popup.
     */
    @BindView(R.id.ll_select_root)
    LinearLayout ll_select_root;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * Null until the first accepted job response; showJobs uses this null check to choose between
     * building the adapter and updating it.
     */
    private HomewordFragmentAdapter adapter;//适配器

    @BindView(R.id.sfl_plan_refresh)
    SwipeRefreshLayout refreshLayout; //下拉刷新控件

    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_class)
    TextView tv_class;
    @BindView(R.id.tv_class_week)
    TextView tv_class_week;

    /**
     * Set true only by swipe refresh and cleared by each accepted job response or error, so a
     * second pull while a refresh is pending is ignored.
     */
    private boolean loading;
    /**
     * Page last requested: refresh and filter changes reset it to 1 and load-more advances it.
     * showJobs reads it to decide whether to replace or append.
     */
    private int pageIndex;//当前页码

    /**
     * When the server returns classes, a synthetic '全部' entry is inserted at index 0, so popup
     * positions are one higher than the server's order.
     */
    private List<ClassModel> classList;//班级列表
    /**
     * Null means no class filter; updateUI sets it back to null whenever the '全部' entry is picked.
     */
    private ClassModel selectedClass;
    /**
     * Popup position of the last picked class, passed to each popup as its highlighted index.
     */
    private int selectedClassIndex;
    /**
     * 0 means no week filter, because loadJobs sends a week only when it is greater than 0.
     */
    private int selectedWeek;

    /**
     * One of the type ids 0, 1 or 2 built in onClick; unlike class and week it is always sent.
     */
    private int readType;

    /**
     * After the adapter exists this list is changed in place, never replaced, so the adapter keeps
     * showing the same instance.
     */
    private List<JobModel> jobList;//作业列表

    /**
     * Advanced by every page-1 load. Responses from an older generation are ignored.
     */
    private int loadGeneration;

    /**
     * Each flag is set when its label is clicked. A popup opens only while all three are false,
     * and the dismiss listener clears all three.
     */
    private boolean classPopupShown, weekPopupShown, typePopupShown;//是否展示

    /**
     * Null until the first showPopup call; onClick sets a flag only after that call, so every
     * later isShowing check has an instance.
     */
    private PopupWindowManager popupManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homework;
    }

    /**
     * Defaults are set before the refresh listener and the requests, because both read pageIndex,
     * selectedClass, selectedWeek and readType.
     */
    @Override
    protected void initData() {
        titleBar.setTitle("批改作业");
        jobList = new ArrayList<>();
        pageIndex = 1;
        readType = 0;
        selectedWeek = 0;
        classList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        //设置下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //开始刷新
                if (!loading) {
                    // Marking loading before the request makes further pulls no-ops until
                    // onResponse or onError clears it.
                    loading = true;
                    pageIndex = 1;
                    loadJobs(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), selectedWeek, readType);
                }
            }
        });
        // Neither request waits for the other. selectedClass is still null here, so the first job
        // page is requested without a class filter.
        loadClassList();
        loadJobs(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), selectedWeek, readType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration is paired with onResume, so the activity is never registered twice and gets
        // no events while paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.tv_type, R.id.tv_class, R.id.tv_class_week})
    protected void onClick(View view) {

        // Each case builds its popup data, opens the popup only if no flag is set, marks its own
        // flag and sets its arrow.
        switch (view.getId()) {

            case R.id.tv_type:

                // The ids 0, 1 and 2 become readType through getType in updateUI.
                List<ClassTypeModel> typeList = new ArrayList<>();
                typeList.add(new ClassTypeModel(0, "全部"));
                typeList.add(new ClassTypeModel(1, "未批改"));
                typeList.add(new ClassTypeModel(2, "已批改"));
                if (!typePopupShown && !classPopupShown && !weekPopupShown) {
                    // The popup receives the current class index and week as highlighted values;
                    // showPopup adds readType.
                    showPopup(ll_select_root, typeList, selectedClassIndex, selectedWeek);
                }
                typePopupShown = true;
                // The arrow points up while a popup is showing, even if a different filter's popup
                // is the one open.
                Drawable topDrawable = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                tv_type.setCompoundDrawables(null, null, topDrawable, null);

                break;

            case R.id.tv_class:
                List<ClassModel> classList = this.classList;
                // The class label does nothing until loadClassList has filled the list.
                if (classList == null || classList.size() == 0) {
                    return;
                }
                if (!typePopupShown && !classPopupShown && !weekPopupShown) {
                    showPopup(ll_select_root, this.classList, selectedClassIndex, selectedWeek);
                }
                classPopupShown = true;
                Drawable classDrawable = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                classDrawable.setBounds(0, 0, classDrawable.getMinimumWidth(), classDrawable.getMinimumHeight());
                tv_class.setCompoundDrawables(null, null, classDrawable, null);
                break;
            case R.id.tv_class_week:
                // Week options come from the selected class, so the week filter needs a specific
                // class; picking '全部' leaves selectedClass null and shows this toast.
                if (selectedClass == null) {
                    ToastUtils.show(App.getContext(), "请先选择班组");
                    return;
                }
                List<ClassModel> classList1 = this.classList;
                if (classList1 == null || classList1.size() == 0) {
                    return;
                }
                if (!typePopupShown && !weekPopupShown && !classPopupShown) {
                    List<WeekNumberModel> weekList = selectedClass.getWeekNumList();
                    showPopup(ll_select_root, weekList, selectedClassIndex, selectedWeek);
                }
                weekPopupShown = true;
                Drawable weekDrawable = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                weekDrawable.setBounds(0, 0, weekDrawable.getMinimumWidth(), weekDrawable.getMinimumHeight());
                tv_class_week.setCompoundDrawables(null, null, weekDrawable, null);

                break;
        }
    }

    /**
     * 加载班组列表数据
     */
    private void loadClassList() {
        RequestBase request = new ClassGroupRequest();
        // User id is read from shared preferences with an empty default.
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResultResponse<ClassModel>>(App.getContext(), "获取班组列表数据") {
                    @Override
                    public void onResponse(ResultResponse<ClassModel> response, int id) {
                        //返回数据
                        if (response != null && response.getStatus() == 1) {
                            LogUtils.debug(tag, response.getMessage());
                            // With no data, classList stays empty, so later clicks on the class
                            // label return early.
                            if (response.getData() == null || response.getData().size() == 0) {
                                tv_class.setText("暂无班组");
                            } else {
                                // The size check follows addAll, so the label and the synthetic
                                // entry depend on what is actually in the list.
                                classList.addAll(response.getData());
                                if (classList.size() == 0) {
                                    tv_class.setText("暂无班组");
                                } else {
                                    tv_class.setText("全部");
                                    // The synthetic entry has only a name and stage status and no
                                    // class id; updateUI recognises it by name. Example: 3 classes
                                    // from the server make a list of 4, and the server's first
                                    // class is then at position 1.
                                    ClassModel model = new ClassModel();
                                    model.setClassName("全部");
                                    model.setStageStatus(4);
                                    classList.add(0, model);
                                }
                            }
                        } else {
                            // Reached for a null response or any status other than 1.
                            ToastUtils.show(getContext(), "获取数据失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.debug(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        ToastUtils.show(getContext(), "获取数据失败");
                    }
                });
    }

    /**
     * Runs on the main thread for events, and is also called directly by the popup listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object obj) {
        if (obj instanceof ClassModel) {
            selectedClass = (ClassModel) obj;
            LogUtils.debug("select group:" + selectedClass.getClassName() + selectedClass.getWeekNum());
            // Reloads only when the picked name differs from the label text. Example: label '全部',
            // pick class A, and the label becomes A, the week resets and page 1 is requested;
            // picking A again sends nothing.
            if (!tv_class.getText().toString().equals(selectedClass.getClassName())) {
                if (TextUtils.equals("全部", selectedClass.getClassName())) {
                    selectedClass = null;
                    tv_class.setText("全部");
                } else {
                    tv_class.setText(selectedClass.getClassName());
                }
                // A new class clears the week filter, since week options belong to the previous
                // class.
                selectedWeek = 0;
                tv_class_week.setText("筛选周");
                pageIndex = 1;
                loadJobs(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), selectedWeek, readType);
            } else if (TextUtils.equals("全部", selectedClass.getClassName())) {
                selectedClass = null;
            }
        } else if (obj instanceof WeekNumberModel) {
            WeekNumberModel weekObj = (WeekNumberModel) obj;
            // Week picks reload every time, even when the same week is picked again.
            selectedWeek = weekObj.getWeekNum();
            LogUtils.debug("selectWeek:" + selectedWeek);
            tv_class_week.setText(weekObj.getWeekName());
            pageIndex = 1;
            loadJobs(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), selectedWeek, readType);
        } else if (obj instanceof ClassTypeModel) {
            ClassTypeModel item = (ClassTypeModel) obj;
            // Type picks reload only when the value actually changes.
            if (readType != item.getType()) {
                readType = item.getType();
                tv_type.setText(item.getTypeStr());
                pageIndex = 1;
                loadJobs(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), selectedWeek, readType);
            }
        }
    }

    /**
     * selectedName1 is the highlighted class index and selectedName2 the week. The manager
     * instance from getInstance is configured with init and the listeners before show is called.
     */
    private void showPopup(View contentView, List mData, int selectedName1, int selectedName2) {
        popupManager = PopupWindowManager.getInstance(this);
        popupManager.init(App.getContext(), contentView, mData, selectedName1, selectedName2, readType, new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object obj, int position) {
                // The popup is dismissed before the pick is applied; class picks also store their
                // position for the next popup.
                popupManager.dismiss();
                if (obj instanceof ClassModel) {
                    selectedClassIndex = position;
                }
                updateUI(obj);
            }
        });
        popupManager.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss all three arrows return to down and all flags clear, so the next
                // click can open any popup.
                Drawable topDrawable = getResources().getDrawable(R.drawable.btn_arrow_down);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                tv_class.setCompoundDrawables(null, null, topDrawable, null);
                tv_class_week.setCompoundDrawables(null, null, topDrawable, null);
                tv_type.setCompoundDrawables(null, null, topDrawable, null);
                classPopupShown = false;
                weekPopupShown = false;
                typePopupShown = false;
            }
        });
        popupManager.show(contentView, mData, selectedName1, selectedName2, readType);
    }

    /**
     * 获取作业列表数据
     */
    private void loadJobs(int pageIndex, String classId, int week, int readType) {
        // Class id and week are added only when set, while readType is always sent.
        JobListRequest request = new JobListRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setPageIndex(pageIndex);
        if (!TextUtils.isEmpty(classId)) {
            request.setClassId(classId);
        }
        if (week > 0) {
            request.setWeekNum(week);
        }
        request.setReadType(readType);
        // Only page-1 requests start a new generation. Example: with generation 3, a filter change
        // makes it 4, and a late response from generation 3 is dropped, while load-more pages sent
        // under 4 are still accepted.
        if (pageIndex == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResultObjectResponse<JobListResponse>>(App.getContext(), "获取任务回复列表数据") {
                    @Override
                    public void onResponse(ResultObjectResponse<JobListResponse> response, int id) {
                        // A stale response returns here without touching the list; the newer
                        // request's response clears loading and the spinner.
                        if (generation != loadGeneration) {
                            return;
                        }
                        //返回数据
                        if (response == null || response.getStatus() != 1 || response.getData() == null) {
                            ToastUtils.show(getContext(), "获取数据失败");
                        } else {
                            LogUtils.debug(tag, response.getMessage());
                            showJobs(response.getData().getList());
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.debug(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        //完成刷新
                        refreshLayout.setRefreshing(false);
                        loading = false;
                    }
                });
    }

    /**
     * 显示作业
     */
    private void showJobs(List<JobModel> list) {
        // On the first result a null list becomes an empty one, so the adapter always gets a list.
        if (adapter == null) {
            jobList = list != null ? list : new ArrayList<JobModel>();
            adapter = new HomewordFragmentAdapter(this, jobList, true);
            //设置空布局
            View emptyView = ViewInflater.inflate(this, R.layout.fragment_homework_empty_view, (ViewGroup) rv_content.getRootView(), false);
            adapter.setEmptyView(emptyView);
            //设置脚布局
            View footView = ViewInflater.inflate(this, R.layout.fragment_homework_foot_view, (ViewGroup) rv_content.getRootView(), false);
            TextView tv_tip = (TextView) footView.findViewById(R.id.tv_tip);
            // The footer counts every job in jobList, not only the latest page.
            String tip = "— 本周共0份作业 —";
            if (jobList != null) {
                tip = "— 本周共" + jobList.size() + "份作业 —";
            }
            tv_tip.setText(tip);
            adapter.addFooterView(footView);
            //设置加载更多
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(boolean b) {
                    LogUtils.info("onLoadMore...");
                    pageIndex = pageIndex + 1;
                    loadJobs(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), selectedWeek, readType);
                }
            });

            //点击列表子项
            adapter.setOnItemClickListener(new OnItemClickListener<JobModel>() {
                @Override
                public void onItemClick(BaseViewHolder holder, JobModel jobModel, int position) {
                    // Opening a reply is blocked while FloatWindowManager reports live.
                    if (FloatWindowManager.getInstance().isLiving()) {
                        ToastUtils.show(App.getContext(), "正在直播中");
                        return;
                    }
                    //点击到作业回复页面
                    LessonReplyActivity.start(WorkCorrectActivity.this, jobModel, null, 3);
                    // The job is marked read locally after the reply screen starts, so its dot
                    // hides without a reload.
                    jobModel.setReadStatus(1);
                    adapter.notifyDataSetChanged();
                }
            });
            //设置数据
            rv_content.setAdapter(adapter);
        } else {
            // Uses the field pageIndex, the last page requested. Example: after a filter change it
            // is 1, so the list is cleared and refilled; at page 2 the results are appended.
            if (pageIndex == 1) {
                jobList.clear();
            }
            if (list != null && list.size() != 0) {
                jobList.addAll(list);
            }
            // A new footer with the updated total is inflated and added on every update.
            View footView = ViewInflater.inflate(this, R.layout.fragment_homework_foot_view, (ViewGroup) rv_content.getRootView(), false);
            TextView tv_tip = (TextView) footView.findViewById(R.id.tv_tip);
            String tip = "— 本周共0份作业 —";
            if (jobList != null) {
                tip = "— 本周共" + jobList.size() + "份作业 —";
            }
            tv_tip.setText(tip);
            adapter.addFooterView(footView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 作业列表对应的适配器
     */
    public class HomewordFragmentAdapter extends CommonBaseAdapter<JobModel> {

        /**
         * The constructor passes the load-more flag and data list through to CommonBaseAdapter.
         */
        public HomewordFragmentAdapter(Context context, List<JobModel> datas, boolean isLoadMore) {
            super(context, datas, isLoadMore);
        }

        /**
         * Binds one job row: the job image, job name, user name and reply time, and the unread
         * dot.
         */
        @Override
        protected void convert(BaseViewHolder holder, JobModel model, int position) {
            //设置用户头像
            ImageView iv_user = (ImageView) holder.getView(R.id.civ_user);
            Glide
                    .with(App.getContext())
                    .load(model.getJobImage())
                    .placeholder(R.drawable.img_default_user_head)
                    .into(iv_user);

            //设置用户名
            String userName = model.getUserName();
            // Names longer than 5 characters are shortened. Example: a 7-character name shows its
            // first 5 characters followed by "...".
            if (model.getUserName().length() > 5) {
                userName = model.getUserName().substring(0, 5) + "...";
            }
            holder.setText(R.id.tv_job_name, model.getJobName());
            holder.setText(R.id.tv_time, userName + " " + model.getReplyTime());
            // The dot shows only for read status 0; any other value hides it.
            if (model.getReadStatus() == 0) {
                holder.setVisibility(R.id.view_circle_tip, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.view_circle_tip, View.GONE);
            }
        }

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.rv_homwword_list_item;
        }

    }
}
