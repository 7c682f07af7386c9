/*
 * Shows a list of plans fetched from the server, filtered by a class group and a week number
 * picked from popup lists above it. On start it requests the class groups and an unfiltered plan
 * list side by side, and the first group returned becomes the selection. A pick from either popup
 * goes to updateUI, which also receives ClassModel and WeekNumberModel objects posted on EventBus;
 * it updates the header texts and reloads the plans. Each plan response builds a new adapter. The
 * fragment stays registered on EventBus from onActivityCreated until onDestroyView.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.alvolio.build.model.PlanModel;
import com.alvolio.build.model.WeekNumberModel;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.ClassGroupRequest;
import com.alvolio.build.model.request.PlanListRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.lessondetail.LessonDetailActivity;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonPlanFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_select_root)
    LinearLayout ll_select_root;
    @BindView(R.id.tv_class)
    TextView tv_class;
    @BindView(R.id.tv_class_week)
    TextView tv_class_week;

    private List<PlanModel> planList;//课程教案lists
    private LessonPlanAdapter planAdapter;//课程教案适配器
    /**
     * Set only when a class row is picked, so the class popup reopens at that row; it is passed to
     * both popups.
     */
    private int selectedPopupIndex;//筛选框显示的筛选指定位置
    private List<ClassModel> classList; // 接口请求筛选框数据list
    private ClassModel selectedClass;//筛选框选中班级
    /**
     * This flag and the next are set when a popup is opened from a click and cleared by the
     * dismiss listener. While either is set, a click opens no popup.
     */
    private boolean weekPopupShowing;
    private boolean classPopupShowing;
    /**
     * Zero means no week filter, because loadPlans sends a week only when it is above zero.
     */
    private int weekNum = 0;
    //最近一次加载教案所用的班级id
    private String loadedClassId;
    //筛选框
    private PopupWindowManager popupManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lesson_plan, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        planList = new ArrayList<>();
        // The layout manager is set here; each plan response then attaches a new adapter to the
        // list.
        rv_content.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        //筛选条件
        weekNum = 0;
        classList = new ArrayList<>();
        // 获取班组列表
        loadClassGroups();
        // 获取教案
        loadPlans(null, weekNum);
        // The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * 收到消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object message) {
        if (message instanceof ClassModel) {
            selectedClass = (ClassModel) message;
            Logger.info("select group:" + selectedClass.getClassName() + selectedClass.getWeekNum());
            // Picking the class already shown and already loaded does nothing, so no request is
            // repeated.
            if (!tv_class.getText().toString().equals(selectedClass.getClassName())
                    || !TextUtils.equals(loadedClassId, selectedClass.getClassId())) {
                // The "全部" entry clears the selection, so plans load with no class filter and a
                // week click only shows a toast.
                if (TextUtils.equals("全部", selectedClass.getClassName())) {
                    selectedClass = null;
                    tv_class.setText("全部");
                    tv_class_week.setText("筛选周");
                } else {
                    tv_class.setText(selectedClass.getClassName());
                    // A class with no weeks shows the week placeholder text instead.
                    if (selectedClass.getWeekNumList() == null || selectedClass.getWeekNumList().size() == 0) {
                        tv_class_week.setText("筛选周");
                    } else {
                        tv_class_week.setText(selectedClass.getWeekNumList().get(0).getWeekName());
                    }
                }
                // The week resets on every class change. For a class whose first week is A, the
                // header shows A's name, yet the request sends weekNum 0 and so has no week
                // filter.
                weekNum = 0;
                loadPlans((selectedClass != null) ? selectedClass.getClassId() : null, weekNum);
            }
        } else if (message instanceof WeekNumberModel) {
            WeekNumberModel week = (WeekNumberModel) message;
            weekNum = week.getWeekNum();
            tv_class_week.setText(week.getWeekName());
            loadPlans((selectedClass != null) ? selectedClass.getClassId() : null, weekNum);
        }
    }

    @OnClick({R.id.tv_class, R.id.tv_class_week})
    protected void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_class://班级筛选框
                // Nothing can be chosen until the class group request has filled the list.
                if (classList == null || classList.size() == 0) return;
                // A popup opens only when neither flag is set, so a click while a popup is flagged
                // only updates the arrow icon.
                if (!classPopupShowing && !weekPopupShowing) {
                    showPopup(ll_select_root, classList, selectedPopupIndex, weekNum);
                }
                classPopupShowing = true;
                //点击下拉小图标
                Drawable drawable1 = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tv_class.setCompoundDrawables(null, null, drawable1, null);
                break;
            case R.id.tv_class_week://周筛选框
                // Week choices come from the selected class, so a class must be selected first.
                if (selectedClass == null) {
                    ToastUtils.showToast(App.getAppContext(), "请先选择班组");
                    return;
                }
                if (classList == null || classList.size() == 0) return;
                if (!weekPopupShowing && !classPopupShowing) {
                    List<WeekNumberModel> weekNumList = selectedClass.getWeekNumList();
                    // The week popup gets the selected class's weeks, with the same index and week
                    // number passed as for the class popup.
                    showPopup(ll_select_root, weekNumList, selectedPopupIndex, weekNum);
                }
                weekPopupShowing = true;
                Drawable drawable2 = getResources().getDrawable(popupManager.isShowing() ? R.drawable.btn_arrow_up : R.drawable.btn_arrow_down);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tv_class_week.setCompoundDrawables(null, null, drawable2, null);
                break;
            default:
                break;
        }
    }

    private void showPopup(View rootV, List popupValues, int index, int weekNumText) {
        // The manager is fetched again and reinitialised with the current values on each opening.
        popupManager = PopupWindowManager.getInstance(getSafeActivity());
        popupManager.init(getSafeActivity(), rootV, popupValues, index, weekNumText, 0, new OnItemClickListener() {
            // popUp点击选择listener 监听
            @Override
            public void onItemClick(BaseViewHolder holder, Object item, int position) {
                // Dismissing first runs the dismiss listener, which resets both arrows and both
                // flags before the pick is handled.
                popupManager.dismiss();
                if (item instanceof ClassModel) {
                    selectedPopupIndex = position;
                }
                // A pick takes the same path as an EventBus message.
                updateUI(item);
            }
        }).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //点击下拉小图标
                Drawable drawable = getResources().getDrawable(R.drawable.btn_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_class.setCompoundDrawables(null, null, drawable, null);
                tv_class_week.setCompoundDrawables(null, null, drawable, null);
                classPopupShowing = false;
                weekPopupShowing = false;
            }
        });
        popupManager.show(rootV, popupValues, index, weekNumText, 0);
    }

    /***************
     * 请求获取班组列表
     ***********/
    private void loadClassGroups() {
        ClassGroupRequest request = new ClassGroupRequest();
        // The user id is read from preferences, with an empty string if none is stored.
        String userId=(String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(),"");
        request.setUserId(userId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<ClassModel>>(App.getAppContext(), "获取班组列表数据") {
            @Override
            public void onResponse(ResultResponse<ClassModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultResponse<ClassModel> response, int id) {
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    if (response.getData() == null || response.getData().size() == 0) {
                        tv_class.setText("暂无班组");
                    } else {
                        // Groups are appended. classList is created empty in onActivityCreated
                        // just before this request is sent.
                        classList.addAll(response.getData());
                        if (classList.size() == 0) {
                            tv_class.setText("暂无班组");
                        } else {
                            tv_class.setText(classList.get(0).getClassName());
                            if (classList.get(0).getWeekNumList() != null && classList.get(0).getWeekNumList().size() != 0
                                    && classList.get(0).getWeekNumList().get(0) != null) {
                                tv_class_week.setText(classList.get(0).getWeekNumList().get(0).getWeekName());
                            }
                            // No plan reload happens here. Plans were loaded with loadedClassId
                            // null, so picking this same group later still passes the check in
                            // updateUI and loads it filtered, even though its name is already
                            // shown.
                            selectedClass = classList.get(0);
                        }
                    }
                } else {
                    // A null response or a status other than 1 counts as failure.
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /*******************
     * 获取教案列表
     **********/
    private void loadPlans(String classId, int weekNum) {
        PlanListRequest request = new PlanListRequest();
        String userId=(String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(),"");
        request.setUserId(userId);
        // The id is recorded when the request is sent, not when it answers. updateUI compares
        // against it to skip a repeated pick.
        loadedClassId = classId;
        // A null or empty id sends no class filter, which is the "全部" case.
        if (!TextUtils.isEmpty(classId)) {
            request.setClassId(classId);
        }
        if (weekNum > 0) {
            request.setWeekNum(weekNum);
        }
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<PlanModel>>(App.getAppContext(), "获取教案列表数据") {
            @Override
            public void onResponse(ResultResponse<PlanModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                // A network error is both logged and shown as a toast.
                ToastUtils.showToast(getContext(), "获取数据失败");
            }

            public void handleResponse(ResultResponse<PlanModel> response, int id) {
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    // The response data replaces the list, and a new adapter is then built from
                    // it.
                    planList = response.getData();
                    setupPlanList();
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * 创建教案列表
     */
    private void setupPlanList() {
        // A new adapter is built for every response, with its load-more flag on.
        planAdapter = new LessonPlanAdapter(App.getAppContext(), planList, true);
        // The empty view carries a custom tip and is shown when the response has no plans.
        View mEmptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_homework_empty_view, (ViewGroup) rv_content.getRootView(), false);
        TextView textView = (TextView) mEmptyView.findViewById(R.id.tv_tip);
        textView.setText("没有发现课程教案");
        planAdapter.setEmptyView(mEmptyView);
        View footView = ViewInflater.inflateLayout(App.getAppContext(), R.layout.fragment_homework_foot_view);
        planAdapter.addFooterView(footView);
        planAdapter.setOnItemClickListener(new OnItemClickListener<PlanModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, PlanModel plan, int position) {
                // While the floating window is showing, tapping a plan only shows a toast and
                // opens nothing.
                if (FloatWindowManager.getInstance().isShowing()) {
                    ToastUtils.showToast(App.getAppContext(), "正在直播中");
                }
                else {
                    // The tapped plan is passed to the detail screen.
                    LessonDetailActivity.start(getActivity(), plan, null, 2);
                }
            }
        });
        rv_content.setAdapter(planAdapter);
    }



    /**
     * Binds each plan to a row that shows its name and loads its image into a round view.
     */
    public class LessonPlanAdapter extends CommonBaseAdapter<PlanModel> {


        public LessonPlanAdapter(Context context, List<PlanModel> mDatas, boolean isOpenLoadMore) {
            super(context, mDatas, isOpenLoadMore);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_lesson_plan_list_item;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, PlanModel plan, int position) {
            // An empty name is written as "" so a reused row does not keep the previous plan's
            // text.
            if (TextUtils.isEmpty(plan.getJobName())) {
                viewHolder.setText(R.id.tv_name, "");
            } else {
                viewHolder.setText(R.id.tv_name, plan.getJobName());
            }
            CircleImageView civ_user = viewHolder.getView(R.id.civ_user);
            // Glide is tied to this fragment, so image loads follow the fragment's lifecycle.
            Glide.with(LessonPlanFragment.this).load(plan.getJobImage()).into(civ_user);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This balances the register call in onActivityCreated, so a destroyed view gets no more
        // UI updates.
        EventBus.getDefault().unregister(this);
    }
}
