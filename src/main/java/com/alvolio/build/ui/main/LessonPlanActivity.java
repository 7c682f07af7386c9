/*
 * Shows a server-loaded list of lesson plans that can be filtered by class group and by week.
 * initData sends two requests at the same time: one for the class groups, whose callback fills
 * classList and defaults the header to the first class, and one for an unfiltered plan list.
 * Tapping the class or week header opens the shared popup. A pick there, or a ClassModel or
 * WeekNumberModel posted on EventBus, goes to updateUI, which rewrites the header texts and calls
 * loadPlans. loadPlans records loadedClassId, and its success callback replaces planList and
 * builds a new adapter through setupPlanList.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.ClassModel;
import com.alvolio.build.model.PlanModel;
import com.alvolio.build.model.WeekNumberModel;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.ClassGroupRequest;
import com.alvolio.build.model.request.PlanListRequest;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.lessondetail.LessonDetailActivity;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import vendor.image.loader.ImageLoader;
import vendor.live.player.status.LiveStatusManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程教案
 */

public class LessonPlanActivity extends BaseActivity {

    /**
     * Anchor view that showPopup hangs both selectors from.
     */
    @BindView(R.id.ll_select_root)
    LinearLayout ll_select_root;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.tv_class)
    TextView tv_class;
    @BindView(R.id.tv_class_week)
    TextView tv_class_week;

    /**
     * Replaced by a new instance on every successful plan load, so no adapter exists before the
     * first response.
     */
    private LessonPlanAdapter planAdapter;

    /**
     * Replaced as a whole by the response list, never edited in place.
     */
    private List<PlanModel> planList;

    //记录班级筛选列表选择的是哪一个
    private int selectedClassIndex;
    //班级
    private ClassModel selectedClass;
    //周次
    private int weekNum = 0;
    //最近一次加载教案所用的班级id
    private String loadedClassId;

    /**
     * Filled only by loadClassGroups; while it is empty, taps on either header do nothing.
     */
    private List<ClassModel> classList;

    //当前展示的选择器的标识(班级筛选列表和周次列表)
    private boolean classSelectorOpen;
    /**
     * Both flags stop a second showPopup while a selector is open, and only the popup's dismiss
     * listener clears them.
     */
    private boolean weekSelectorOpen;

    /**
     * Obtained in showPopup; onClick reads it right after a possible showPopup call to pick the
     * arrow icon.
     */
    private PopupWindowManager popupManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_plan;
    }


    @Override
    protected void initData() {
        titleBar.setTitle("课程教案");
        planList = new ArrayList<>();

        // The layout manager is set before any adapter is attached, since the adapter only arrives
        // when a plan response comes in.
        rv_content.setLayoutManager(new LinearLayoutManager(App.getContext()));
        weekNum = 0;
        classList = new ArrayList<>();
        loadClassGroups();
        // Sent without waiting for the class list, so the first list is unfiltered even though the
        // header will then show the first class name.
        loadPlans(null, weekNum);

        // Registration lets updateUI receive posted models on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    private void loadClassGroups() {
        RequestBase request = new ClassGroupRequest();
        // The user id comes from preferences, with an empty string as the default when none is
        // stored.
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<ClassModel>>(App
                .getContext(), "获取班组列表数据") {

            @Override
            public void onResponse(ResultResponse<ClassModel> response, int id) {
                // A status of 1 counts as success; any other status or a null response only shows
                // a toast, and onError below only logs.
                if (response != null && response.getStatus() == 1) {
                    LogUtils.i(tag, response.getMessage());

                    if (response.getData() != null && response.getData().size() != 0) {
                        classList.addAll(response.getData());
                        if (classList.size() == 0) {
                            tv_class.setText("暂无班组");
                        } else {
                            tv_class.setText(classList.get(0).getClassName());
                            // Only shows the first class's first week name when its week list
                            // exists, is non-empty and its first entry is non-null.
                            if (classList.get(0).getWeekNumList() != null && classList.get(0)
                                    .getWeekNumList().size() != 0 && classList.get(0)
                                    .getWeekNumList().get(0) != null) {
                                tv_class_week.setText(classList.get(0).getWeekNumList().get(0)
                                        .getWeekName());

                            }
                            // Defaulting to the first class enables the week header, which refuses
                            // taps while selectedClass is null.
                            selectedClass = classList.get(0);
                        }
                    } else {
                        tv_class.setText("暂无班组");
                    }


                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }


    private void setupPlanList() {

        // Wraps the current planList with load animation on, then adds an empty-state view and a
        // footer before attaching.
        planAdapter = new LessonPlanAdapter(App.getContext(), planList, true);
        // Inflated against the root view for layout parameters but not attached, because the
        // adapter decides when to show it.
        View view = ViewInflater.inflate(App.getContext(), R.layout.fragment_homework_empty_view, (ViewGroup)
                rv_content.getRootView(), false);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText("没有发现课程教案");
        planAdapter.setEmptyView(view);
        planAdapter.addFooterView(ViewInflater.inflate(App.getContext(), R.layout
                .fragment_homework_foot_view));
        planAdapter.setOnItemClickListener(new OnItemClickListener<PlanModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, PlanModel s, int
                    position) {
                // While the live status manager reports a live session, a plan tap only shows a
                // toast and no detail screen opens.
                if (LiveStatusManager.getInstance().isLive()) {
                    ToastUtils.show(App.getContext(), "正在直播中");
                    return;
                }
                LessonDetailActivity.start(LessonPlanActivity.this, s, null, 2);
            }
        });
        rv_content.setAdapter(planAdapter);
    }


    @OnClick({R.id.tv_class, R.id.tv_class_week})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_class: {
                // Class taps are ignored until the class list has loaded.
                if (classList == null || classList.size() == 0) {
                    return;
                }
                // A popup is only created when neither selector is already open; the flag is set
                // in either case.
                if (!classSelectorOpen && !weekSelectorOpen) {
                    showPopup(ll_select_root, classList, selectedClassIndex, weekNum);
                }
                classSelectorOpen = true;
                // The arrow points up while the popup is showing and down otherwise.
                Drawable drawable = getResources().getDrawable(!popupManager.isShowing() ?
                        R.drawable.btn_arrow_down : R.drawable.btn_arrow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class.setCompoundDrawables(null, null, drawable, null);
            }
            break;
            case R.id.tv_class_week: {
                // selectedClass is null before classes load and after the "全部" entry is picked, so
                // the week filter needs a real class first.
                if (selectedClass == null) {
                    ToastUtils.show(App.getContext(), "请先选择班组");
                    return;
                }
                if (classList == null || classList.size() == 0) {
                    return;
                }

                if (!weekSelectorOpen && !classSelectorOpen) {
                    // The week items come from the currently selected class, together with the
                    // same class index and week values used by the class selector.
                    List<WeekNumberModel> weekNumList = selectedClass.getWeekNumList();
                    showPopup(ll_select_root, weekNumList, selectedClassIndex, weekNum);
                }
                weekSelectorOpen = true;
                Drawable drawable = getResources().getDrawable(!popupManager.isShowing() ?
                        R.drawable.btn_arrow_down : R.drawable.btn_arrow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class_week.setCompoundDrawables(null, null, drawable, null);
            }
            break;
            default:
                break;
        }
    }


    private void showPopup(View view, List dates, int position, int selectDate) {
        // A shared manager instance is re-initialised on every open, so the listeners set here
        // replace any earlier ones.
        popupManager = PopupWindowManager.getInstance(this);
        popupManager.init(LessonPlanActivity.this, view, dates, position, selectDate, 0, new
                        OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, Object data, int position) {
                        // Dismissing first runs onDismiss, which resets the arrows and flags
                        // before the pick is applied.
                        popupManager.dismiss();
                        if (data instanceof ClassModel) {
                            // Only class picks move the stored index; week picks leave it alone.
                            selectedClassIndex = position;
                        }
                        updateUI(data);
                    }
                }
        );
        // Runs for either selector, so both arrows and both open flags are reset, whichever one
        // was open.
        popupManager.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.btn_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class.setCompoundDrawables(null, null, drawable, null);
                tv_class_week.setCompoundDrawables(null, null, drawable, null);
                classSelectorOpen = false;
                weekSelectorOpen = false;
            }
        });
        popupManager.show(view, dates, position, selectDate, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object data) {
        // Reloads only if the header name differs or the last load used another class id. For
        // example, after startup the header shows class A, but loadedClassId is null. Picking A
        // then still reloads, because the ids differ. Picking A again after that does nothing.
        if (data instanceof ClassModel) {
            selectedClass = (ClassModel) data;
            LogUtils.d("select group:" + selectedClass.getClassName() + selectedClass.getWeekNum());
            //判断tv_class的值和选择的班级的名称是否相同，如果相同且已按该班级加载则不进行操作
            if (!tv_class.getText().toString().equals(selectedClass.getClassName())
                    || !TextUtils.equals(loadedClassId, selectedClass.getClassId())) {
                // A class named "全部" clears the selection, so plans load with no class filter and
                // the week header shows its placeholder.
                if (TextUtils.equals("全部", selectedClass.getClassName())) {
                    selectedClass = null;
                    tv_class.setText("全部");
                    tv_class_week.setText("筛选周");
                } else {
                    tv_class.setText(selectedClass.getClassName());
                    if (selectedClass.getWeekNumList() != null && selectedClass.getWeekNumList()
                            .size() != 0) {
                        // Only the first week's name is shown; weekNum is still reset to 0 below,
                        // so the request carries no week filter.
                        tv_class_week.setText(selectedClass.getWeekNumList().get(0).getWeekName());
                    } else {
                        tv_class_week.setText("筛选周");
                    }
                }
                // Any class change drops the week filter before reloading.
                weekNum = 0;
                loadPlans(selectedClass != null ? selectedClass.getClassId() : null, weekNum);
            }
        } else if (data instanceof WeekNumberModel) {
            WeekNumberModel weekNumberModel = (WeekNumberModel) data;
            // A week pick keeps the current class, or no class after "全部", and filters by the
            // chosen week number.
            weekNum = weekNumberModel.getWeekNum();
            tv_class_week.setText(weekNumberModel.getWeekName());
            loadPlans(selectedClass != null ? selectedClass.getClassId() : null, weekNum);
        }
    }


    /**
     * Item views show each plan's job name, or an empty string when the name is null or empty,
     * plus its job image loaded through ImageLoader for this activity.
     */
    public class LessonPlanAdapter extends CommonBaseAdapter<PlanModel> {

        public LessonPlanAdapter(Context context, List<PlanModel> dates, boolean openLoadAnimation) {
            super(context, dates, openLoadAnimation);
        }

        @Override
        protected void convert(BaseViewHolder helper, PlanModel item, int pos) {
            if (TextUtils.isEmpty(item.getJobName())) {
                helper.setText(R.id.tv_name, "");
            } else {
                helper.setText(R.id.tv_name, item.getJobName());
            }
            ImageView civ_user = (ImageView) helper.getView(R.id.civ_user);
            ImageLoader.with(LessonPlanActivity.this).load(item.getJobImage()).into(civ_user);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            // Every row uses the same layout whatever the view type.
            return R.layout.rv_lesson_plan_list_item;
        }
    }


    /**
     * 加载数据
     *
     * @param groupId 班组id
     * @param pageNo  周次
     */
    private void loadPlans(String groupId, int pageNo) {
        PlanListRequest request = new PlanListRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        LogUtils.i("getPlanList groupId:" + groupId);
        // Recorded when the request is sent, not on success, so updateUI compares against the last
        // requested class even if that request failed.
        loadedClassId = groupId;
        // A null or empty id leaves the class unset on the request, which asks for plans of all
        // classes.
        if (!TextUtils.isEmpty(groupId)) {
            request.setClassId(groupId);
        }
        if (pageNo > 0) {
            request.setWeekNum(pageNo);
        }
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<PlanModel>>(App
                .getContext(), "获取教案列表数据") {
            @Override
            public void onResponse(ResultResponse<PlanModel> response, int id) {
                if (response != null && response.getStatus() == 1) {
                    LogUtils.i(tag, response.getMessage());
                    // The previous list is dropped and a new adapter is built around the returned
                    // one.
                    planList = response.getData();

                    setupPlanList();

                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                // Unlike loadClassGroups, a transport error here also shows a toast.
                ToastUtils.show(getContext(), "获取数据失败");
            }
        });
    }

}
