/*
 * Builds and shows bottom-anchored popups over an activity: a two-row photo-source list, short
 * option lists, a wheel picker, a panel for asking to join a voice link, and a host-side list of
 * linked users with a speak switch and per-user status buttons, plus a separate dropdown list of
 * classes, weeks or class types. getInstance returns a fresh manager, and each public show method
 * fills shared fields, lets buildView pick and wire a layout by type number, then passes the view
 * to create and showAtBottom. create dims the activity window, and its dismiss listener restores
 * it. Later calls such as updateConnectState, updateUserList, closeConnect and cancelCloseConnect
 * work on the views and models that an earlier show call on the same instance stored, and they
 * send speak-status and user-status requests through RequestSender.
 */
package com.alvolio.build.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.WheelView.adapter.ArrayWheelAdapter;
import com.alvolio.build.WheelView.listener.OnItemSelectedListener;
import com.alvolio.build.WheelView.view.WheelView;
import com.alvolio.build.config.App;
import com.alvolio.build.model.ClassModel;
import com.alvolio.build.model.ClassTypeModel;
import com.alvolio.build.model.UserConnectStatus;
import com.alvolio.build.model.WeekNumberModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ConnectSpeakStatusRequest;
import com.alvolio.build.model.request.UserSpeakStatusOpRequest;
import com.alvolio.build.model.response.ConnectListModel;
import com.alvolio.build.model.response.UserConnectStatusModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.room.LiveRoomActivity;
import com.alvolio.build.ui.live.room.TecentLiveRoomActivity;
import com.alvolio.build.utils.AvatarUtils;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ScreenUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.EmptyView;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class PopupWindowManager {

    /**
     * Each manager keeps its own window, so a closed screen's window and content go with it.
     * create and createPopup replace it, and isShowing, dismiss, showAt and setOnDismissListener
     * act on the window this instance built last.
     */
    private PopupWindow popupWindow;
    /**
     * Host activity used for inflation, window alpha, permission checks, image loading and the
     * live-room type test in the speak switch listener.
     */
    private Activity activity;
    /**
     * Content view shared across buildView types. The list and wheel types and the linked-user
     * list reuse it once it exists. The join panel and init always replace it. In the join panel
     * its tag holds the ConnectMikeHolder that updateConnectState reads.
     */
    private View contentView;
    private ListView listView;
    private RecyclerView recyclerView;
    private Switch banSwitch;
    private TextView cancelView;
    /**
     * List adapter built by whichever list type (0 or 4) runs first on this instance. Later list
     * popups only call notifyDataSetChanged, so row height stays the one that first builder chose.
     */
    private BaseAdapter adapter;
    /**
     * Rows shown by the list adapter. Callers clear and refill it before buildView, so the adapter
     * always reads the latest options.
     */
    private List<String> displayItems = new ArrayList<>();
    private List<String> photoOptions;
    private List<String> clearRecordOptions;
    /**
     * Picks the branch in the type-0 row click: 0 opens camera or gallery by row, 1 forwards the
     * row index to the confirm listener.
     */
    private int selectType = 0;
    private LinearLayout listContainer;
    private RelativeLayout wheelContainer;
    private WheelView wheelView;
    private TextView wheelCancelView;
    private TextView confirmView;
    /**
     * Items fed to the wheel in buildView type 1. The confirm button reports the wheel's current
     * index into this array.
     */
    private String[] sexItems = new String[]{"男", "女"};
    public ActionListener actionListener;
    /**
     * Count shown as text by the join panel's first state. showConnectMike stores it before
     * buildView type 2 reads it.
     */
    private int applyCount = 0;
    /**
     * Portrait URL loaded into the second avatar when updateConnectState enters state 2.
     */
    private String avatarUrl;
    /**
     * Speak status and user list for the host list. updateUserList replaces its list, closeConnect
     * clears it, and changeUserStatus edits or removes entries in it.
     */
    private ConnectListModel connectListModel;
    /**
     * Session id sent as the id field of both the speak-status and the user-status request.
     */
    private String connectId;
    /**
     * Adapter for the linked-user rows, rebuilt on each buildView type 3 and refreshed by
     * updateUserList and closeConnect.
     */
    private ConnectMikeFragmentAdapter connectAdapter;
    /**
     * Header above the user rows. It is inflated once by updateWaitHeader and then only has its
     * count text rewritten.
     */
    private View headerView;
    /**
     * Adapter for the dropdown built by init and refreshed by show(vShow, ...).
     */
    private PopAdapter popAdapter;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns a new manager on every call, not a shared one. A caller that later needs
     * updateConnectState, updateUserList or dismiss must keep the returned object.
     */
    public static PopupWindowManager getInstance(Activity activity) {
        return new PopupWindowManager(activity);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private PopupWindowManager() {
    }

    private PopupWindowManager(Activity activity) {
        this.activity = activity;
        // Fills the fixed photo and clear-record option lists that show and showClearRecords copy
        // into displayItems.
        initOptions();
    }

    private void initOptions() {
        if (photoOptions == null) {
            photoOptions = new ArrayList<>();
            photoOptions.add("拍照");
            photoOptions.add("从手机相册选择");
        }

        if (clearRecordOptions == null) {
            clearRecordOptions = new ArrayList<>();
            clearRecordOptions.add("清空此功能消息记录");
        }
    }

    /**
     * Wraps a view in a focusable, full-width, content-height window with an animation, and dims
     * the activity at once. Call showAt or showAtBottom afterwards to display it.
     */
    public PopupWindowManager create(View view) {
        //创建PopuWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置触摸
        popupWindow.setTouchable(true);
        //设置外部可触摸
        popupWindow.setOutsideTouchable(true);
        // Lets the window resize when the soft keyboard opens, so fields in the content stay
        // visible.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹窗动画
        popupWindow.setAnimationStyle(R.style.popWindowSelectorSex);
        //设置背景透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The dim is applied when create runs, before the window shows. The dismiss listener below
        // and the catch in showAt both set alpha back to 1, so a window that fails to show does
        // not leave the activity dimmed.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        // This is the only place alpha is restored after a normal close. setOnDismissListener
        // replaces this listener if called later on the same window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return this;
    }

    /**
     * Photo-source popup. If camera or storage permission is missing, it only requests them and
     * shows nothing, so the caller must call show again after the grant.
     */
    public void show() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together with request code 1, even if one of them is
            // already granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            displayItems.clear();
            displayItems.addAll(photoOptions);
            // Type 0 builds the list view whose row 0 opens the camera and row 1 opens the gallery
            // while selectType is 0.
            create(buildView(0, null)).showAtBottom();
        }
    }

    public void showClearRecords(OnConfirmListener listener) {
        // Shows the single clear-record option. The listener gets row index 0 when it is tapped.
        showOptions(clearRecordOptions, listener);
    }

    public void showClockMenu(OnConfirmListener listener) {
        showOptions(Arrays.asList("创建打卡", "打卡记录"), listener);
    }

    public void showRepeatPopup(OnConfirmListener listener) {
        showOptions(Arrays.asList("每日", "仅一次"), listener);
    }

    /**
     * Shared path for plain option lists: the listener must be non-null, because the type-4 row
     * click calls it without a check, and the popup closes after the call.
     */
    private void showOptions(List<String> options, OnConfirmListener listener) {
        displayItems.clear();
        displayItems.addAll(options);
        create(buildView(4, listener)).showAtBottom();
    }

    /**
     * Stores the count and the listener before buildView reads them, then shows the join panel in
     * its first state.
     */
    public void showConnectMike(int applyCount, ActionListener actionListener) {
        this.applyCount = applyCount;
        setActionListener(actionListener);
        create(buildView(2, null)).showAtBottom();
    }

    /**
     * connectId and the model must be set before buildView type 3, which reads the model's speak
     * status and user list right away.
     */
    public void showConnectList(String connectId, ConnectListModel connectListModel) {
        this.connectId = connectId;
        this.connectListModel = connectListModel;
        create(buildView(3, null)).showAtBottom();
    }

    /**
     * Must be called before updateConnectState(2, ...) for the second avatar to show a portrait
     * rather than the placeholder.
     */
    public void setCoachImage(String url) {
        this.avatarUrl = url;
    }

    /**
     * Builds a separate list popup from pop_list_study but does not show it; call
     * show(vShow, ...) to display it. Its height fills the space below vShow: a root of 1920,
     * vShow at y 200 with height 100 gives 1620.
     */
    public PopupWindowManager init(Context mContext, View vShow, List list, int selectedPosition, int weekCount, int typeIndex, OnItemClickListener listener) {
        //创建PopuWindow对象
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_study, null, false);
        // The list uses a vertical LinearLayoutManager so rows stack top to bottom.
        RecyclerView rvList = (RecyclerView) contentView.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; the list arrives through setNewData below, after the empty view is
        // attached so an empty list shows the empty message.
        popAdapter = new PopAdapter(mContext, null, selectedPosition, weekCount, typeIndex, false);
        rvList.setAdapter(popAdapter);
        // The empty view is attached to the list's root view.
        EmptyView mEmptyView = new EmptyView(mContext, (ViewGroup) rvList.getRootView(), "未加入任何班组", 0);
        popAdapter.setEmptyView(mEmptyView);
        popAdapter.setOnItemClickListener(listener);
        popAdapter.setNewData(list);
        // A tap on the content outside the rows dismisses the window, because the window fills all
        // space below the anchor.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // getLocationInWindow gives the anchor's top in window coordinates, which the height
        // formula subtracts from the root height.
        int[] location = new int[2];
        vShow.getLocationInWindow(location);
        Logger.info("winx:" + location[0] + "-winy:" + location[1] + "-bottom:" + vShow.getBottom() + "-height:" + vShow.getHeight());
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                vShow.getRootView().getHeight() - location[1] - vShow.getHeight());
        // Replaces this instance's window.
        createPopup(contentView, params);
        return this;
    }

    /**
     * Builds a focusable window at the given size with outside touch enabled. Unlike create, it
     * sets no dim, animation or dismiss listener.
     */
    public PopupWindow createPopup(View contentView, ViewGroup.LayoutParams params) {
        //创建PopuWindow对象
        popupWindow = new PopupWindow(contentView, params.width, params.height, true);
        //设置触摸
        popupWindow.setTouchable(true);
        //设置外部可触摸
        popupWindow.setOutsideTouchable(true);
        // Measures the content with unspecified specs (0, 0) so its size is known before the
        // window is first shown.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置好参数之后再show，测量view
        popupWindow.getContentView().measure(0, 0);
        return popupWindow;
    }

    /**
     * Replaces any dismiss listener on the current window, including the one create installs to
     * restore the activity alpha.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (null != popupWindow) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * popAdapter is only set by init, so call that first on this instance. The null check
     * only covers the window.
     */
    public PopupWindowManager show(View vShow, List list, int selectedPosition, int weekCount, int typeIndex) {
        // The window check is the only guard; popAdapter comes from init. update replaces rows and
        // selection markers before showAsDropDown places the window below the anchor.
        if (null != popupWindow) {
            popAdapter.update(list, selectedPosition, weekCount, typeIndex);
            popupWindow.showAsDropDown(vShow);
        }
        return this;
    }

    /**
     * False when no window has been built yet on this instance.
     */
    public boolean isShowing() {
        if (null != popupWindow) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Anchors to the decor view with bottom gravity and zero offsets, so the window sits at the
     * bottom edge of the activity.
     */
    public void showAtBottom() {
        View rootview = activity.getWindow().getDecorView();
        showAt(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Skips if the window is already showing. Errors from showAtLocation, such as a
     * BadTokenException when the activity window is gone, are logged, the activity alpha is
     * restored, and the popup stays hidden.
     */
    public void showAt(View parent, int gravity, int x, int y) {
        //设置弹窗位置
        if (null != popupWindow && !popupWindow.isShowing()) {
            try {
                popupWindow.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
                Logger.error("showAtLocation: " + e.getMessage());
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Does nothing before the first create or createPopup. On a window from create, the dismiss
     * listener restores the activity alpha.
     */
    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the header count to the number of users whose status is 2. For statuses [1, 2, 2, 3],
     * the loop counts 2 and the text starts with "2".
     */
    private void updateWaitHeader() {
        // The header is inflated against recyclerView for layout params, so buildView type 3 must
        // set recyclerView first.
        if (headerView == null) {
            headerView = ViewInflater.inflate(activity, R.layout.view_list_connect_header, recyclerView, false);
        }
        TextView tvWait = headerView.findViewById(R.id.tv_wait);
        // A null or empty list shows a count of 0 without looping.
        if (connectListModel.getUserList() == null || connectListModel.getUserList().size() == 0) {
            tvWait.setText("0" + "人等待中");
            return;
        }
        int waitCount = 0;
        for (UserConnectStatus userConnectStatus : connectListModel.getUserList()) {
            if (userConnectStatus.getUserStatus() == 2) {
                waitCount++;
            }
        }
        tvWait.setText(waitCount + "人等待中");
    }

    /**
     * Binds one row layout for three model types, chosen per item with instanceof. Each type marks
     * its selected row from a different field.
     */
    private static class PopAdapter<T> extends CommonBaseAdapter<T> {
        private int selectedPosition;
        private int weekCount;
        private int typeIndex;

        public PopAdapter(Context mContext, List<T> mList, int selectedPosition, int weekCount, int typeIndex, boolean isShowFooter) {
            super(mContext, mList, isShowFooter);
            this.selectedPosition = selectedPosition;
            this.weekCount = weekCount;
            this.typeIndex = typeIndex;
        }

        /**
         * Replaces the rows and the three selection markers in one call, so a reused dropdown
         * shows the caller's latest choice.
         */
        public void update(List<T> list, int selectedPosition, int weekCount, int typeIndex) {
            super.setNewData(list);
            this.weekCount = weekCount;
            this.selectedPosition = selectedPosition;
            this.typeIndex = typeIndex;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, T item, int position) {
            // For a class row, the tick shows on the row whose position equals selectedPosition.
            if (item instanceof ClassModel) {
                ClassModel classModel = (ClassModel) item;
                viewHolder.setText(R.id.tv_title, classModel.getClassName());
                if (selectedPosition == position) {
                    viewHolder.setVisibility(R.id.iv_select, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.iv_select, View.GONE);
                }
                // Stage 0 to 2 each set a label and a background; stage 3 clears both with an
                // empty text and background 0. Other values set neither.
                switch (classModel.getStageStatus()) {
                    case 0:
                        viewHolder.setText(R.id.tv_type, "未开营");
                        viewHolder.setBackgroundRes(R.id.tv_type, R.drawable.shape_plan_pop_item_type_2);
                        break;
                    case 1:
                        viewHolder.setText(R.id.tv_type, "开营中");
                        viewHolder.setBackgroundRes(R.id.tv_type, R.drawable.shape_plan_pop_item_type_1);
                        break;
                    case 2:
                        viewHolder.setText(R.id.tv_type, "已结营");
                        viewHolder.setBackgroundRes(R.id.tv_type, R.drawable.shape_plan_pop_item_type_0);
                        break;
                    case 3:
                        viewHolder.setText(R.id.tv_type, "");
                        viewHolder.setBackgroundRes(R.id.tv_type, 0);
                        break;
                }
            } else if (item instanceof WeekNumberModel) {
                WeekNumberModel weekNumberModel = (WeekNumberModel) item;
                viewHolder.setText(R.id.tv_title, weekNumberModel.getWeekName());
                // Only the week with current status 1 shows its label; other weeks hide it.
                if (weekNumberModel.getCurrentStatus() == 1) {
                    viewHolder.setText(R.id.tv_type, "当前周");
                    viewHolder.setBackgroundRes(R.id.tv_type, R.drawable.shape_plan_pop_item_type_1);
                    viewHolder.setVisibility(R.id.tv_type, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.tv_type, View.GONE);
                }
                // weekCount is one-based here: weekCount 3 ticks the row at position 2.
                if (weekCount - 1 == position) {
                    viewHolder.setVisibility(R.id.iv_select, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.iv_select, View.GONE);
                }
            } else if (item instanceof ClassTypeModel) {
                ClassTypeModel classTypeModel = (ClassTypeModel) item;
                // For a class-type row, the tick follows typeIndex, and the type label is always
                // hidden.
                if (typeIndex == position) {
                    viewHolder.setVisibility(R.id.iv_select, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.iv_select, View.GONE);
                }
                viewHolder.setText(R.id.tv_title, classTypeModel.getTypeStr());
                viewHolder.setVisibility(R.id.tv_type, View.GONE);
            }
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_pop_win;
        }
    }

    /**
     * Returns the content view for one popup kind: 0 photo list, 1 wheel picker, 2 join panel, 3
     * linked-user list, 4 plain option list. Each case wires its listeners on the current content
     * view before returning it.
     */
    private View buildView(int type, OnConfirmListener listener) {
        switch (type) {
            case 0:
                // 相册
                if (contentView == null) {
                    // Types 0, 1 and 4 share the pop_select layout and show either its list part
                    // or its wheel part.
                    contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select, null, false);
                    listContainer = (LinearLayout) contentView.findViewById(R.id.ll_pop_select_list);
                    wheelContainer = (RelativeLayout) contentView.findViewById(R.id.rl_wheel_view_sel);
                    cancelView = (TextView) contentView.findViewById(R.id.tv_pop_select_cancel);

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // The list is looked up and its click listener rewired on every call, so a reused
                // content view gets the current listener.
                listView = (ListView) contentView.findViewById(R.id.lv_select_list);
                listContainer.setVisibility(View.VISIBLE);
                wheelContainer.setVisibility(View.GONE);
                // Copied to a final local so the anonymous click listener can capture it.
                final OnConfirmListener confirmListener = listener;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (selectType) {
                            case 0:
                                // With selectType 0, rows other than 0 and 1 open nothing, but the
                                // popup still closes.
                                if (position == 0) {
                                    // 相机
                                    AvatarUtils.openCamera(activity);
                                } else if (position == 1) {
                                    // 从相册选择图片
                                    AvatarUtils.openGallery(activity);
                                }
                                break;
                            case 1:
                                if (confirmListener != null) {
                                    confirmListener.onSelected(position);
                                }
                                break;
                        }
                        // Every row tap closes the popup after acting, whichever branch ran.
                        dismiss();
                    }
                });

                // The adapter reads displayItems directly, so a new one is only built once. Later
                // calls just notify it of the refilled list.
                if (adapter == null) {
                    adapter = new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return displayItems.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return displayItems.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // New rows are plain centered TextViews sized here. Recycled rows keep
                            // their size and only get new text.
                            if (convertView == null) {
                                convertView = new TextView(activity);
                                TextView textView = (TextView) convertView;
                                // Rows are 56 dp high in this builder; type 4 uses 65 dp when it
                                // builds the adapter first.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                        , ScreenUtils.dp2px(activity, 56));
                                textView.setTextColor(activity.getResources().getColor(R.color.black_00));
                                // The dimension is read in pixels and converted back to sp,
                                // because setTextSize takes sp.
                                textView.setTextSize(ScreenUtils.px2sp(activity, activity.getResources().getDimension(R.dimen.dp_18)));
                                textView.setGravity(Gravity.CENTER);
                                textView.setLayoutParams(lp);
                            }
                            TextView textView = (TextView) convertView;
                            textView.setText((String) getItem(position));
                            return convertView;
                        }
                    };
                    listView.setAdapter(adapter);
                } else {
                    // Rebinds the rows from the refilled displayItems on a reused adapter.
                    adapter.notifyDataSetChanged();
                }

                break;

            case 1:
                // 性别
                if (contentView == null) {
                    contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select, null, false);
                    listContainer = (LinearLayout) contentView.findViewById(R.id.ll_pop_select_list);
                    wheelContainer = (RelativeLayout) contentView.findViewById(R.id.rl_wheel_view_sel);
                    cancelView = (TextView) contentView.findViewById(R.id.tv_pop_select_cancel);

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // The wheel does not wrap around; scrolling stops at the first and last item.
                wheelView = (WheelView) contentView.findViewById(R.id.main_wv);
                wheelView.setCyclic(false);
                wheelCancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
                wheelCancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
                // Confirm reports the wheel's current index but does not close the popup; only the
                // cancel view closes it.
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSelected(wheelView.getCurrentItem());
                        }
                    }
                });
                wheelContainer.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
                // The item-selected callback does nothing; the value is read only when confirm is
                // tapped.
                wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {

                    }
                });
                // A new adapter over the fixed items is set on each build, so the wheel always
                // shows exactly those two entries.
                wheelView.setAdapter(new ArrayWheelAdapter(Arrays.asList(sexItems)));
                break;

            case 2:
                // 申请连麦
                contentView = LayoutInflater.from(activity).inflate(R.layout.pop_connect_mike, null, false);
                // The holder caches the panel's views so updateConnectState can switch states
                // without looking them up again.
                ConnectMikeHolder holder = new ConnectMikeHolder();
                holder.avatar1 = (CircleImageView) contentView.findViewById(R.id.mv_user1);
                holder.avatar2 = (CircleImageView) contentView.findViewById(R.id.mv_user2);
                holder.loadingView = (ImageView) contentView.findViewById(R.id.iv_connect_loading);
                holder.tipView1 = (TextView) contentView.findViewById(R.id.tv_tip_01);
                holder.tipView2 = (TextView) contentView.findViewById(R.id.tv_tip_02);
                holder.connectButton = (Button) contentView.findViewById(R.id.btn_connect);
                holder.cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
                // The tag is how updateConnectState finds the holder. Without it, that method
                // returns at once.
                contentView.setTag(holder);
                // Connect only notifies the listener and keeps the panel open; cancel notifies and
                // closes it.
                holder.connectButton.setOnClickListener((v) -> {
                    onConnectClick(v);
                });
                holder.cancelButton.setOnClickListener((v) -> {
                    onCancelClick(v);
                });
                // Opens in the first state, showing applyCount as text.
                updateConnectState(1, applyCount + "");
                break;

            case 3:
                // 同意连麦用户列表
                if (contentView == null) {
                    contentView = LayoutInflater.from(activity).inflate(R.layout.pop_connect_list, null, false);
                    // Fixed size tells RecyclerView that adapter changes do not alter the list's
                    // own size, so it can skip relayout of its parent.
                    recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_select_list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    recyclerView.setHasFixedSize(true);
                    banSwitch = (Switch) contentView.findViewById(R.id.toggle_ban);
                    cancelView = (TextView) contentView.findViewById(R.id.tv_pop_select_cancel);

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // The listener is removed before setChecked so that showing the model's state does
                // not fire a request or open the close dialog.
                banSwitch.setOnCheckedChangeListener(null);
                // Speak status 1 shows the switch on; any other value shows it off.
                banSwitch.setChecked(connectListModel.getSpeakStatus() == 1);
                banSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Logger.error("toggle_ban onCheckedChanged: " + isChecked);
                        // Turning the switch off sends no request here; it only opens the close
                        // dialog of the live room, and closeConnect is what sends speakStatus 0.
                        // Turning it on sends 1 right away.
                        if (!isChecked) {
                            // The close dialog is only opened for these two activity types; in
                            // other hosts, turning the switch off does nothing more.
                            if (activity instanceof LiveRoomActivity) {
                                ((LiveRoomActivity) activity).showCloseConnectDialog();
                            } else if (activity instanceof TecentLiveRoomActivity) {
                                ((TecentLiveRoomActivity) activity).showCloseConnectDialog();
                            }
                        } else {
                            updateSpeakStatus(1);
                        }
                    }
                });

                // A new adapter over the model's current user list on each build. The application
                // context is passed, while row binding still uses the activity for resources.
                connectAdapter = new ConnectMikeFragmentAdapter(App.getAppContext(), connectListModel.getUserList(), false);
                // The empty view shows when the user list has no entries.
                View emptyView = ViewInflater.inflate(activity, R.layout.view_live_empty_connect_list, (ViewGroup) recyclerView.getRootView(), false);
                connectAdapter.setEmptyView(emptyView);
                // The header text is refreshed before the header is added, so it matches the list
                // being shown.
                updateWaitHeader();
                connectAdapter.addHeaderView(headerView);
                recyclerView.setAdapter(connectAdapter);
                break;

            case 4:
                // 清空消息记录
                if (contentView == null) {
                    contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select, null, false);
                    listContainer = (LinearLayout) contentView.findViewById(R.id.ll_pop_select_list);
                    wheelContainer = (RelativeLayout) contentView.findViewById(R.id.rl_wheel_view_sel);
                    cancelView = (TextView) contentView.findViewById(R.id.tv_pop_select_cancel);

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // As in type 0, the list is looked up and rewired on each call so a reused view
                // uses the current listener.
                listView = (ListView) contentView.findViewById(R.id.lv_select_list);
                listContainer.setVisibility(View.VISIBLE);
                wheelContainer.setVisibility(View.GONE);
                final OnConfirmListener confirm = listener;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The listener gets the row index, so callers map it back to the option
                        // list they passed in.
                        confirm.onSelected(position);
                        dismiss();
                    }
                });

                if (adapter == null) {
                    adapter = new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return displayItems.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return displayItems.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = new TextView(activity);
                                TextView textView = (TextView) convertView;
                                // Rows are 65 dp high in this builder; type 0 uses 56 dp when it
                                // builds the adapter first.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                        , ScreenUtils.dp2px(activity, 65));
                                textView.setTextColor(activity.getResources().getColor(R.color.black_00));
                                textView.setTextSize(ScreenUtils.px2sp(activity, activity.getResources().getDimension(R.dimen.dp_18)));
                                textView.setGravity(Gravity.CENTER);
                                textView.setLayoutParams(lp);
                            }
                            TextView textView = (TextView) convertView;
                            textView.setText((String) getItem(position));
                            return convertView;
                        }
                    };
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                break;
        }
        return contentView;
    }

    /**
     * Forwards to the listener only; the panel stays open so updateConnectState can move it to the
     * waiting state.
     */
    private void onConnectClick(View view) {
        if (actionListener != null) {
            actionListener.onConnect();
        }
    }

    /**
     * Notifies the listener first, then closes the panel, so the listener still sees it open.
     */
    private void onCancelClick(View view) {
        if (actionListener != null) {
            actionListener.onCancel();
        }
        dismiss();
    }

    /**
     * View cache for the join panel, stored as the content view's tag.
     */
    private class ConnectMikeHolder {
        CircleImageView avatar1;
        CircleImageView avatar2;
        ImageView loadingView;
        TextView tipView1;
        TextView tipView2;
        Button connectButton;
        Button cancelButton;
    }

    /**
     * Gets the zero-based index of the chosen row or wheel item.
     */
    public interface OnConfirmListener {
        void onSelected(int position);
    }

    /**
     * Returns whatever content view was built last on this instance, not only the user list.
     */
    public View getConnectListView() {
        return contentView;
    }

    /**
     * Acts only while the window is showing. Needs a prior showConnectList so that the
     * model and adapter exist.
     */
    public void updateUserList(List<UserConnectStatus> list) {
        // Nothing is updated when the window is closed; the next showConnectList rebuilds from its
        // own model.
        if (popupWindow != null && popupWindow.isShowing()) {
            // The model's list is replaced first, so updateWaitHeader counts the new entries
            // before the rows refresh.
            connectListModel.setUserList(list);
            updateWaitHeader();
            connectAdapter.refreshData(list);
        }
    }

    /**
     * Switching back to on while the listener is attached fires it; if the switch was off, that
     * sends speak status 1.
     */
    public void cancelCloseConnect() {
        if (banSwitch != null) {
            banSwitch.setChecked(true);
        }
    }

    /**
     * Sends speak status 0, then empties the model's user list and notifies the adapter.
     */
    public void closeConnect() {
        updateSpeakStatus(0);
        // connectAdapter is only touched when the model and its list exist, which requires an
        // earlier showConnectList.
        if (connectListModel != null && connectListModel.getUserList() != null) {
            connectListModel.getUserList().clear();
            connectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the speak status for this session. Failures and non-success replies show a toast; the
     * switch is not reverted here.
     */
    private void updateSpeakStatus(final int speakStatus) {
        ConnectSpeakStatusRequest request = new ConnectSpeakStatusRequest();
        // The user id comes from preferences with an empty-string default when none is stored.
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(connectId);
        request.setSpeakStatus(speakStatus);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "连麦设置") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception may be null, so its message is read only when present.
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getAppContext(), "连麦设置失败");
            }

            public void handleResponse(ResponseBase response, int id) {
                // Status 1 counts as success and is only logged. Any other reply shows its
                // message, and a null reply shows a fixed failure text.
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                } else if (response != null) {
                    ToastUtils.showToast(App.getAppContext(), response.getMessage());
                } else {
                    ToastUtils.showToast(App.getAppContext(), "连麦设置失败");
                }
            }
        });
    }

    /**
     * Switches the join panel between state 1 (ask), 2 (waiting for the host) and 3 (accepted). It
     * needs the content view from buildView type 2, whose tag holds the holder. Other state values
     * change nothing.
     */
    public void updateConnectState(int connectType, String applyCount) {
        ConnectMikeHolder holder = (ConnectMikeHolder) contentView.getTag();
        if (holder == null) {
            return;
        }
        switch (connectType) {
            case 1:
                // 申请
                holder.avatar1.setVisibility(View.VISIBLE);
                // The first avatar shows the current chat user's portrait when the chat library
                // has one; otherwise the view keeps its current image.
                UserInfo userInfo = RongContext.getInstance().getCurrentUserInfo();
                if (userInfo != null) {
                    Glide.with(activity)
                            .load(userInfo.getPortraitUri())
                            .placeholder(R.drawable.img_default_user_head)
                            .into(holder.avatar1);
                }
                holder.avatar2.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
                holder.tipView1.setText("快来与主持人连麦互动吧");
                holder.tipView2.setVisibility(View.VISIBLE);
                // The count is compared as text: "0" shows the none text, and any other string,
                // such as "3", is shown before the suffix.
                if (TextUtils.equals("0", applyCount)) {
                    holder.tipView2.setText("暂无人申请");
                } else {
                    holder.tipView2.setText(applyCount + "人申请");
                }
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // intrinsic size first, or it would not appear.
                Drawable drawable = activity.getResources().getDrawable(R.drawable.pop_connect_mike_p);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.tipView2.setCompoundDrawables(drawable, null, null, null);
                holder.connectButton.setVisibility(View.VISIBLE);
                holder.connectButton.setText("申请连麦");
                holder.cancelButton.setVisibility(View.GONE);
                break;

            case 2:
                // 等待主持人接受
                holder.avatar1.setVisibility(View.VISIBLE);
                // State 2 reloads both avatars and starts the loading animation, and offers only
                // the cancel button.
                UserInfo userInfo1 = RongContext.getInstance().getCurrentUserInfo();
                if (userInfo1 != null) {
                    Glide.with(activity)
                            .load(userInfo1.getPortraitUri())
                            .placeholder(R.drawable.img_default_user_head)
                            .into(holder.avatar1);
                }
                // Without an earlier setCoachImage, avatarUrl is null and the placeholder stays.
                holder.avatar2.setVisibility(View.VISIBLE);
                // avatarUrl comes from setCoachImage, which should be called before this state.
                Glide.with(activity)
                        .load(avatarUrl)
                        .placeholder(R.drawable.img_default_user_head)
                        .into(holder.avatar2);
                holder.loadingView.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(R.drawable.connect_loading)
                        .into(holder.loadingView);
                holder.tipView1.setText("等待主持人接受申请");
                holder.tipView2.setVisibility(View.GONE);
                holder.connectButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setText("取消连麦");
                break;

            case 3:
                // 排队中
                holder.avatar1.setVisibility(View.VISIBLE);
                // State 3 does not reload the avatars; they keep the images set by earlier states.
                holder.avatar2.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(R.drawable.connect_loading)
                        .into(holder.loadingView);
                holder.tipView1.setText("主持人已同意连麦");
                holder.tipView2.setVisibility(View.VISIBLE);
                // Same "0" text test as state 1, with the waiting wording.
                if (TextUtils.equals("0", applyCount)) {
                    holder.tipView2.setText("暂无人等待");
                } else {
                    holder.tipView2.setText(applyCount + "人等待");
                }
                // Reuses the drawable local declared in case 1, since all cases share one switch
                // scope.
                drawable = activity.getResources().getDrawable(R.drawable.pop_connect_mike_p_2);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.tipView2.setCompoundDrawables(drawable, null, null, null);
                holder.connectButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setText("取消连麦");
                break;
        }
    }

    /**
     * Callbacks for the join panel buttons; onCancel runs before the panel closes.
     */
    public interface ActionListener {

        void onConnect();

        void onCancel();
    }

    /**
     * Inner, not static, because row binding reads the enclosing activity's resources and the
     * click handler calls changeUserStatus.
     */
    public class ConnectMikeFragmentAdapter extends CommonBaseAdapter<UserConnectStatus> {

        public ConnectMikeFragmentAdapter(Context mContext, List<UserConnectStatus> mList, boolean isShowFooter) {
            super(mContext, mList, isShowFooter);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final UserConnectStatus item, final int position) {
            // Each row binds avatar, name, and a status button whose text and style follow the
            // user status.
            CircleImageView avatarView = (CircleImageView) viewHolder.getView(R.id.civ_user);
            RelativeLayout rlBg = (RelativeLayout) viewHolder.getView(R.id.rl_bg);
            Glide.with(App.getAppContext())
                    .load(item.getUserImage())
                    .placeholder(R.drawable.img_default_user_head)
                    .into(avatarView);
            viewHolder.setText(R.id.tv_name, item.getUserName());
            TextView statusView = (TextView) viewHolder.getView(R.id.tv_status);
            // Status 1, 2 and 3 each get their own text, color and background. Any other value
            // leaves the button as it was.
            if (item.getUserStatus() == 1) {
                statusView.setText("同意");
                statusView.setTextColor(activity.getResources().getColor(R.color.red_fd));
                statusView.setBackground(activity.getResources().getDrawable(R.drawable.shape_live_member_connect_btn));
            } else if (item.getUserStatus() == 2) {
                statusView.setText("等待");
                statusView.setTextColor(activity.getResources().getColor(R.color.major_color));
                statusView.setBackground(activity.getResources().getDrawable(R.drawable.shape_live_member_connect_wait_btn));
            } else if (item.getUserStatus() == 3) {
                statusView.setText("结束");
                statusView.setTextColor(activity.getResources().getColor(R.color.black_07));
                statusView.setBackground(activity.getResources().getDrawable(R.drawable.shape_live_member_connect_down_btn));
            }

            // The click captures this row's item and position at bind time.
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped, so one tap sends at most one request.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    Logger.error("tv_status " + position);
                    // Rows with status 2 send nothing when tapped; other statuses go to
                    // changeUserStatus.
                    if (item.getUserStatus() != 2) {
                        changeUserStatus(ConnectMikeFragmentAdapter.this, item, position);
                    }
                }
            });
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_live_connect_list_item;
        }
    }

    /**
     * Asks the server to move one user to a new status and applies the reply to the shared list.
     * Only statuses 1 and 3 set a target status in the request.
     */
    private void changeUserStatus(final ConnectMikeFragmentAdapter adapter, final UserConnectStatus status, final int position) {
        UserSpeakStatusOpRequest request = new UserSpeakStatusOpRequest();
        // Same preference-based user id as the speak-status request, with an empty-string default.
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(connectId);
        request.setSpeakUserId(status.getId());
        // Status 1 asks for 2 and status 3 asks for 4. For any other status, the request leaves
        // its user status unset.
        if (status.getUserStatus() == 1) {
            request.setUserStatus(2);
        } else if (status.getUserStatus() == 3) {
            request.setUserStatus(4);
        }
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserConnectStatusModel>>(App.getAppContext(), "用户连麦操作") {
            @Override
            public void onResponse(ResultObjectResponse<UserConnectStatusModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getAppContext(), "连麦操作失败");
            }

            public void handleResponse(ResultObjectResponse<UserConnectStatusModel> response, int id) {
                // Success needs status 1 and a non-null data object; otherwise the reply's message
                // or a fixed failure text is shown.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    // The server's reply decides the new status, not the value that was requested.
                    int userStatus = response.getData().getUserStatus();
                    if (userStatus == 4) {
                        // The list may have changed since the row was bound, so the item itself
                        // is removed rather than the captured position; if it is no longer in
                        // the list, nothing is removed.
                        if (connectListModel != null && connectListModel.getUserList() != null) {
                            connectListModel.getUserList().remove(status);
                        }
                    } else {
                        // Updates the same object the row is bound to, so the next rebind shows
                        // the new status.
                        status.setUserStatus(userStatus);
                    }
                    // Rebinds all rows, which covers both the removal and the status change.
                    adapter.notifyDataSetChanged();
                } else if (response != null) {
                    ToastUtils.showToast(App.getAppContext(), response.getMessage());
                } else {
                    ToastUtils.showToast(App.getAppContext(), "连麦操作失败");
                }
            }
        });
    }

}
