/*
 * Shows a paged list of homework replies that can be filtered by read state, class group and week.
 * onActivityCreated sets the starting filters and sends both the class-group request and the first
 * page request. The three header labels open one shared popup through showPopup, and each item
 * picked there goes to updateUI, which changes a filter, resets pageIndex to 1 and asks for the
 * list again. requestJobList passes returned pages to setJobList, which builds the adapter on the
 * first success and after that replaces or appends rows. pageIndex, loading, the filter fields and
 * the three menu-open flags are shared by these callbacks, and EventBus delivers posted objects to
 * updateUI only between onResume and onPause.
 */
package com.alvolio.build.ui.main.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.ClassModel;
import com.alvolio.build.model.ClassTypeModel;
import com.alvolio.build.model.JobModel;
import com.alvolio.build.model.WeekNumberModel;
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
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业Fragment
 */
public class HomeworkFragment extends BaseFragment {

    @BindView(R.id.ll_select_root)
    LinearLayout ll_select_root;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_class)
    TextView tv_class;
    @BindView(R.id.tv_class_week)
    TextView tv_class_week;
    @BindView(R.id.sfl_plan_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * The adapter keeps the list object handed to it by setJobList, so later pages must be cleared
     * from or added to this same list, not assigned over it.
     */
    private List<JobModel> jobList;
    private HomewordFragmentAdapter adapter;
    /**
     * Starts at 1. Load-more increases it, a swipe refresh or a filter change sets it back to 1,
     * and rollBackPage lowers it when a load-more request fails.
     */
    private int pageIndex;  //请求页码
    private int readType;   //0--全部；1--未批改；2--已批改
    /**
     * 0 means no week filter, because requestJobList sends the week only when it is greater than
     * 0.
     */
    private int weekNum;    //周次
    /**
     * Index in classList of the class last picked. It is passed to every popup, including the type
     * and week lists.
     */
    private int selectedPosition;   //选中班级的位置
    /**
     * Set only by the swipe refresh, where it stops a second refresh from starting while one is
     * running. Both the response handler and the error handler clear it.
     */
    private boolean loading;

    /**
     * Filled by requestClassGroups, with an extra "全部" entry at index 0 when any classes come
     * back.
     */
    private List<ClassModel> classList;
    /**
     * null means all classes, and no classId is sent. The week menu refuses to open while this is
     * null.
     */
    private ClassModel selectedClass;
    private PopupWindowManager popupManager;

    /**
     * All three flags are set when a label is clicked and cleared together by the popup's dismiss
     * listener. While any of them is true, no new popup is shown.
     */
    private boolean typeMenuOpen;
    private boolean classMenuOpen;
    private boolean weekMenuOpen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_homework, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Registration is paired with unregistration in onPause, so updateUI gets posted objects only
     * while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消注册订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first page is fetched with every filter at its default: page 1, read type 0 (all)
        // and week 0 (no filter).
        jobList = new ArrayList<>();
        pageIndex = 1;
        readType = 0;
        weekNum = 0;
        classList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a refresh is still loading is ignored. The spinner is stopped
                // by that earlier request's response or error.
                if (!loading) {
                    loading = true;
                    pageIndex = 1;
                    requestJobList(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), weekNum, readType);
                }
            }
        });


        // The two requests run separately. The list loads with no class filter because
        // selectedClass is still null, while the class request fills the label and the menu.
        requestClassGroups();
        requestJobList(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), weekNum, readType);
    }

    /***
     * 更新UI
     * @param object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object object) {
        // A class pick triggers a reload only when its name differs from the label. Example: the
        // label shows "全部" and "全部" is picked again, so no request is sent and only the else-if
        // branch clears selectedClass.
        if (object instanceof ClassModel) {
            selectedClass = (ClassModel) object;
            Logger.info("select group:" + selectedClass.getClassName() + selectedClass.getWeekNum());
            if (!tv_class.getText().toString().equals(selectedClass.getClassName())) {
                if (TextUtils.equals("全部", selectedClass.getClassName())) {
                    // The "全部" entry has no class id, so it is turned into null, which means all
                    // classes.
                    selectedClass = null;
                    tv_class.setText("全部");
                } else {
                    tv_class.setText(selectedClass.getClassName());
                }
                // The week filter is cleared because the week list comes from the class that was
                // selected.
                weekNum = 0;
                tv_class_week.setText("筛选周");
                pageIndex = 1;
                requestJobList(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), weekNum, readType);
            } else if (TextUtils.equals("全部", selectedClass.getClassName())) {
                selectedClass = null;
            }
        } else if (object instanceof WeekNumberModel) {
            WeekNumberModel weekNumberModel = (WeekNumberModel) object;
            weekNum = weekNumberModel.getWeekNum();
            Logger.error("selectWeek:" + weekNum);
            tv_class_week.setText(weekNumberModel.getWeekName());
            pageIndex = 1;
            requestJobList(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), weekNum, readType);
        } else if (object instanceof ClassTypeModel) {
            ClassTypeModel classTypeModel = (ClassTypeModel) object;
            // Picking the type that is already active does nothing.
            if (readType != classTypeModel.getType()) {
                readType = classTypeModel.getType();
                tv_type.setText(classTypeModel.getTypeStr());
                pageIndex = 1;
                requestJobList(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), weekNum, readType);
            }
        }
    }

    @OnClick({R.id.tv_type, R.id.tv_class, R.id.tv_class_week})
    @SuppressWarnings("deprecation")
    protected void onClick(View view) {
        Drawable drawable;
        switch (view.getId()) {
            case R.id.tv_type:
                // Ids 0, 1 and 2 match the readType values that are sent with the request.
                List<ClassTypeModel> list = new ArrayList<>();
                list.add(new ClassTypeModel(0, "全部"));
                list.add(new ClassTypeModel(1, "未批改"));
                list.add(new ClassTypeModel(2, "已批改"));

                // Only one popup is shown at a time. If a menu is already flagged open, the click
                // just sets this flag and redraws the arrow.
                if (!typeMenuOpen && !classMenuOpen && !weekMenuOpen) {
                    showPopup(ll_select_root, list, selectedPosition, weekNum);
                }
                typeMenuOpen = true;
                // The arrow shows whether the popup is visible right after the show call: up while
                // showing, down otherwise.
                drawable = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_type.setCompoundDrawables(null, null, drawable, null);
                break;

            case R.id.tv_class:
                // The class menu stays closed until requestClassGroups has filled the list.
                if (classList == null || classList.size() == 0) {
                    return;
                }
                if (!typeMenuOpen && !classMenuOpen && !weekMenuOpen) {
                    showPopup(ll_select_root, classList, selectedPosition, weekNum);
                }
                classMenuOpen = true;
                drawable = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class.setCompoundDrawables(null, null, drawable, null);
                break;

            case R.id.tv_class_week:
                // Weeks come from selectedClass.getWeekNumList(), so a specific class must be
                // chosen first.
                if (selectedClass == null) {
                    ToastUtils.showToast(getSafeActivity(), "请先选择班组");
                    return;
                }

                if (classList == null || classList.size() == 0) {
                    return;
                }
                if (!typeMenuOpen && !weekMenuOpen && !classMenuOpen) {
                    List<WeekNumberModel> weekNumList = selectedClass.getWeekNumList();
                    showPopup(ll_select_root, weekNumList, selectedPosition, weekNum);
                }
                weekMenuOpen = true;
                drawable = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class_week.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
                break;
        }
    }

    /***
     * 弹出PopUpView
     * @param anchor
     * @param datas
     * @param selectedPos
     * @param weekNum
     */
    private void showPopup(View anchor, List datas, int selectedPos, int weekNum) {
        // The manager is fetched again on each call and set up with the current list, selection,
        // week, read type and listeners before it is shown.
        popupManager = PopupWindowManager.getInstance(getSafeActivity());
        popupManager.init(getSafeActivity(), anchor, datas, selectedPos, weekNum, readType, new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object data, int position) {
                popupManager.dismiss();
                // Only class picks update selectedPosition. Type and week picks leave it
                // unchanged.
                if (data instanceof ClassModel) {
                    selectedPosition = position;
                }
                // Picks go through the same updateUI path as objects posted on EventBus.
                updateUI(data);
            }
        }).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onDismiss() {
                // Whichever menu was open, all three arrows point down again and all three flags
                // are cleared, so the next click can open a popup.
                Drawable drawable = getResources().getDrawable(R.drawable.btn_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class.setCompoundDrawables(null, null, drawable, null);
                tv_class_week.setCompoundDrawables(null, null, drawable, null);
                tv_type.setCompoundDrawables(null, null, drawable, null);
                classMenuOpen = false;
                weekMenuOpen = false;
                typeMenuOpen = false;
            }
        });
        popupManager.show(anchor, datas, selectedPos, weekNum, readType);
    }

    /***
     * 获取列表数据
     * @param pageIndex
     * @param classId
     * @param weekNum
     * @param readType
     */
    private void requestJobList(final int pageIndex, String classId, int weekNum, int readType) {
        // The class id is added only when it is non-empty and the week only when it is above 0.
        // The read type and page are always sent.
        JobListRequest request = new JobListRequest();
        // The user id is read from preferences, with an empty string as the default.
        request.setUserId((String) PreferenceUtils.get(getSafeActivity(), PrefKey.USER_ID.name(), ""));
        request.setPageIndex(pageIndex);
        if (!TextUtils.isEmpty(classId)) {
            request.setClassId(classId);
        }

        if (weekNum > 0) {
            request.setWeekNum(weekNum);
        }
        request.setReadType(readType);


        // pageIndex is a final parameter here, so the callbacks compare the requested page with
        // the field's value when the reply arrives.
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<JobListResponse>>(getSafeActivity(), "获取任务回复列表数据") {

            @Override
            public void onResponse(ResultObjectResponse<JobListResponse> response, int requestId) {
                handleJobListResponse((ResultObjectResponse) response, requestId);
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                // If a load-more request fails, the page increase is undone so the next load-more
                // asks for the same page again.
                rollBackPage(pageIndex);
                refreshLayout.setRefreshing(false);
                loading = false;
            }

            // A response for a page other than the current one is dropped. Otherwise, only status
            // 1 with non-null data counts as success, and the loading state and the refresh
            // spinner are cleared.
            public void handleJobListResponse(ResultObjectResponse<JobListResponse> response, int requestId) {
                // Example: page 3 is still loading when a filter change sets pageIndex back to 1.
                // The page-3 reply then fails this check and is dropped.
                if (pageIndex != HomeworkFragment.this.pageIndex) {
                    return;
                }
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    // Only the page's list is passed on. setJobList decides whether to replace or
                    // append by the current pageIndex.
                    setJobList(response.getData().getList());
                } else {
                    rollBackPage(pageIndex);
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }

                loading = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /***
     * 请求班组Class列表数据
     */
    private void requestClassGroups() {
        ClassGroupRequest request = new ClassGroupRequest();
        request.setUserId((String) PreferenceUtils.get(getSafeActivity(), PrefKey.USER_ID.name(), ""));

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<ClassModel>>(getSafeActivity(), "获取班组列表数据") {

            @Override
            public void onResponse(ResultResponse<ClassModel> response, int requestId) {
                handleClassGroupResponse((ResultResponse) response, requestId);
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleClassGroupResponse(ResultResponse<ClassModel> response, int requestId) {
                // Status 1 means success. An empty or missing list shows "暂无班组" and leaves the
                // class menu empty.
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    if (response.getData() == null || response.getData().size() == 0) {
                        tv_class.setText("暂无班组");
                    } else {
                        // The returned classes are added to the list created in onActivityCreated,
                        // and the "全部" entry is put in front of them.
                        classList.addAll(response.getData());
                        if (classList.size() == 0) {
                            tv_class.setText("暂无班组");
                        } else {
                            tv_class.setText("全部");
                            // This synthetic entry has a name and stage status 3 but no class id.
                            // updateUI recognises it by its name and treats it as no filter.
                            ClassModel model = new ClassModel();
                            model.setClassName("全部");
                            model.setStageStatus(3);

                            classList.add(0, model);
                        }
                    }
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }

            }
        });
    }


    private void rollBackPage(int failedPage) {
        // Only a load-more page that is still current is undone. Example: a request for page 3
        // fails while pageIndex is 3, so pageIndex becomes 2. A failed page 1 stays at 1, and a
        // page already replaced by a reset is left alone.
        if (failedPage > 1 && pageIndex == failedPage) {
            pageIndex--;
        }
    }

    private void setJobList(List<JobModel> list) {
        // The first successful response builds the adapter and installs the listeners.
        if (adapter == null) {
            jobList = list == null ? new ArrayList<JobModel>() : list;
            Context context;
            // The application context is used first, then the activity, then getContext().
            if (App.getAppContext() == null) {
                if (getSafeActivity() == null) {
                    context = getContext();
                } else {
                    context = getSafeActivity();
                }
            } else {
                context = App.getAppContext();
            }
            adapter = new HomewordFragmentAdapter(context, jobList, true);
            // The empty view is inflated against the RecyclerView's root view without being
            // attached, so its layout params are resolved.
            View emptyView = ViewInflater.inflate(context, R.layout.fragment_homework_empty_view, (ViewGroup) rv_content.getRootView(), false);
            adapter.setEmptyView(emptyView);
            adapter.setLoadingView(ViewInflater.inflate(context, R.layout.fragment_homework_foot_view));
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(boolean isReload) {
                    Logger.info("onLoadMore...");
                    // The page is increased before the request is sent. If it fails, rollBackPage
                    // lowers it again.
                    pageIndex++;
                    requestJobList(pageIndex, selectedClass == null ? null : selectedClass.getClassId(), weekNum, readType);
                }
            });
            adapter.setOnItemClickListener(new OnItemClickListener<JobModel>() {
                @Override
                public void onItemClick(BaseViewHolder holder, JobModel jobModel, int pos) {
                    // Opening a reply is blocked while the float window reports a live session.
                    if (FloatWindowManager.getInstance().isLiving()) {
                        ToastUtils.showToast(App.getAppContext(), "正在直播中");
                        return;
                    }
                    LessonReplyActivity.start(getSafeActivity(), jobModel, null, 3);
                    // The item is marked as read on the device and redrawn, so its unread dot
                    // disappears without fetching the list again.
                    jobModel.setReadStatus(1);
                    adapter.notifyDataSetChanged();
                }
            });

            rv_content.setAdapter(adapter);
        } else {
            // Page 1 replaces the rows, so an empty first page clears the list. Later pages are
            // appended.
            if (pageIndex == 1) {
                jobList.clear();
            }
            if (list != null && list.size() != 0) {
                jobList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /***
     * 作业列表Adapter
     */
    public class HomewordFragmentAdapter extends CommonBaseAdapter<JobModel> {

        /**
         * Load-more is turned on by passing true from setJobList. The adapter's listener then
         * requests the next page.
         */
        public HomewordFragmentAdapter(Context context, List<JobModel> data, boolean isOpenLoadMore) {
            super(context, data, isOpenLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, JobModel item, int position) {
            CircleImageView headView = (CircleImageView) holder.getView(R.id.civ_user);
            Glide.with(HomeworkFragment.this.getContext()).load(item.getUserImage()).placeholder(R.drawable.img_default_user_head).into(headView);
            String name = item.getUserName();
            // Names longer than five characters are cut. Example: a seven-character name shows its
            // first five characters followed by "...".
            if (name.length() > 5) {
                name = name.substring(0, 5) + "...";
            }
            holder.setText(R.id.tv_job_name, name + "丨" + item.getJobName());
            holder.setText(R.id.tv_time, item.getReplyTime());
            // The unread dot is shown only when readStatus is 0.
            holder.setVisibility(R.id.view_circle_tip, item.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_homwword_list_item;
        }
    }
}
