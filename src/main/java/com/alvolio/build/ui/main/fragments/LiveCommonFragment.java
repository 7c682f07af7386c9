/*
 * Shows a pull-to-refresh list of live sessions fetched from the server, and sends a tapped item
 * either to a replay player or, after a room-detail request, into one of two live room screens.
 * onCreateView binds the views and reads the "type" argument, and onActivityCreated creates the
 * list and the refresh listener. onResume and each pull refresh then call loadLiveList, whose
 * success path rebuilds the adapter in showLiveList. The enteringRoom flag, the IS_ALIED
 * preference and LiveStatusManager gate clicks: one room request runs at a time, and while that
 * preference is set only the room already in live can be re-entered.
 */
package com.alvolio.build.ui.main.fragments;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import live.rtc.room.state.LiveStatusManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.LiveListRequest;
import com.alvolio.build.model.request.LiveRoomDetailRequest;
import com.alvolio.build.model.response.LiveItemContent;
import com.alvolio.build.model.response.LiveObjContent;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.VideoActivity;
import com.alvolio.build.ui.live.room.LiveRoomActivity;
import com.alvolio.build.ui.live.room.TecentLiveRoomActivity;
import com.alvolio.build.ui.live.setting.LiveSettingActivity;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LiveCommonFragment extends BaseFragment {

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;

    /**
     * Backing list shared with every adapter built in showLiveList; it is created once and cleared
     * and refilled in place on each successful load, never replaced.
     */
    private List<LiveItemContent> liveItems;
    /**
     * Set when a room-detail request is sent and cleared in both callbacks of requestRoomDetail;
     * while it is set, taps show a wait toast instead of sending a second request.
     */
    private boolean enteringRoom = false; //是否正在进入房间

    /**
     * Value of the "type" argument; 1 maps to list request type 3 and any other value maps to 4.
     */
    private int type;

    /**
     * Keeps a swipe from sending another list request while one is pending; both list callbacks
     * reset it.
     */
    private boolean loading; //刷新标记

    /**
     * Must run after onCreateView has bound the views, which onActivityCreated guarantees;
     * liveItems has to exist before the first showLiveList clears it.
     */
    private void initView() {
        liveItems = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setHasFixedSize(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!loading) {
                    loading = true;
                    // Example: type 1 sends request type 3, while type 2 sends 4.
                    loadLiveList(type==1?3:4);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_common, container, false);
        ButterKnife.bind(this, view);
        enteringRoom = false;
        // Bundle.getInt returns 0 when the key is absent, and 0 maps to request type 4.
        type = getArguments().getInt("type");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from a room or settings screen shows current
        // statuses and counts.
        loadLiveList(type==1?3:4);
    }

    /**
     * 获取直播列表数据
     */
    private void loadLiveList(int type) {
        LiveListRequest request = new LiveListRequest();
        // User id is read from shared preferences and is an empty string when none is stored.
        request.setUserId((String) SpUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setType(type);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<LiveObjContent>>(getActivity(), "获取直播列表数据") {
            @Override
            public void onResponse(ResultObjectResponse<LiveObjContent> response, int id) {
                // Only status 1 with non-null data counts as success; anything else shows a
                // failure toast, but the refresh still ends below.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.log(tag, response.getMessage());
                    showLiveList(response.getData());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
                // Resetting the flag and the spinner after either branch lets the next swipe start
                // a new request.
                loading = false;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, with no toast; the spinner and flag are still reset so
                // that pull refresh keeps working.
                refreshLayout.setRefreshing(false);
                loading = false;
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    private LiveFragmentAdapter adapter;

    /**
     * 显示直播列表
     */
    private void showLiveList(LiveObjContent data) {
        // A null list from the server leaves the shared list empty rather than keeping the
        // previous items.
        liveItems.clear();
        if(data.getList() != null)
            liveItems.addAll(data.getList());
        // A new adapter, empty view and footer are built on every successful load and swapped in
        // at the end, so nothing carries over between loads.
        adapter = new LiveFragmentAdapter(App.getAppContext(), liveItems, true);
        View view = ViewInflater.inflate(getContext(), R.layout.fragment_live_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(view);
        /* 添加底部显示 */
        View footView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_homework_foot_view, (ViewGroup) recycler_view.getRootView(), false);
        TextView tv_tip = footView.findViewById(R.id.tv_tip);
        // Footer shows the item count; for example, 5 items give "— 共5个直播 —".
        tv_tip.setText(liveItems == null ? "— 共0个直播 —" : "— 共" + liveItems.size() + "个直播 —");
        adapter.addFooterView(footView);
        adapter.setOnItemClickListener(new OnItemClickListener<LiveItemContent>() {
            @Override
            public void onItemClick(BaseViewHolder vh, final LiveItemContent item, int position) {
                // Checks run in order: the fast-click filter, then the pending-room flag, then the
                // IS_ALIED preference, which picks between normal entry and the in-live path.
                if(ClickUtils.isFastClick()) return;
                /* 校验是否处于正在进入房间状态 */
                if(enteringRoom) {
                    ToastUtils.show(App.getAppContext(), "正在进入直播间，请稍等");
                    return;
                }
                /* 判断是否处于通话状态，如果是正在现场直播，则允许进入。 */
                if(!(boolean) SpUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false)) {
                    // Status 3 items open the replay player with the back URL and name; no room
                    // request is made and enteringRoom is left unchanged.
                    if(item.getLiveStatus() == 3) { //回放
                        Intent intent = new Intent(App.getAppContext(), VideoActivity.class);
                        intent.putExtra(PrefKey.LIVE_ID.name(), item.getBackUrl());
                        intent.putExtra(PrefKey.LIVE_DATA.name(), item.getName());
                        startActivity(intent);
                    } else {
                        requestRoomDetail(item.getId()); //进入房间
                        // Blocks further taps until a callback of requestRoomDetail clears it.
                        enteringRoom = true;
                    }
                } else if(LiveStatusManager.getInstance().isInLive()){ //判断是否处于现场直播中
                    LiveRoomDetailContent content = LiveStatusManager.getInstance().getCurrentRoom();
                    if(content != null && TextUtils.equals(item.getId(), content.getId())) {
                        // rtcType 1 opens LiveRoomActivity and 2 opens TecentLiveRoomActivity; any
                        // other value opens nothing.
                        if(content.getRtcType() == 1) {
                            Intent intent = new Intent(App.getAppContext(), LiveRoomActivity.class);
                            intent.putExtra(PrefKey.LIVE_DATA.name(), content);
                            startActivity(intent);
                            LiveStatusManager.getInstance().onEnterRoom(App.getAppContext());
                        } else if(content.getRtcType() == 2) {
                            Intent intent = new Intent(App.getAppContext(), TecentLiveRoomActivity.class);
                            intent.putExtra(PrefKey.LIVE_DATA.name(), content);
                            startActivity(intent);
                            LiveStatusManager.getInstance().onEnterRoom(App.getAppContext());
                        }
                    } else {
                        ToastUtils.show(App.getAppContext(), "正在直播中");
                    }
                } else {
                    // Preference set but no live session active: entry is refused.
                    ToastUtils.show(App.getAppContext(), "正在通话中，无法进入直播间");
                }
            }
        });
        // Replaces the previous adapter on every load.
        recycler_view.setAdapter(adapter);
    }

    /**
     * 请求直播房间详情数据
     */
    private void requestRoomDetail(String id) {
        LiveRoomDetailRequest request = new LiveRoomDetailRequest();
        request.setUserId((String) SpUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<LiveRoomDetailContent>>(App.getAppContext(), "获取直播房间详情数据") {
            @Override
            public void onResponse(ResultObjectResponse<LiveRoomDetailContent> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.log(tag, response.getMessage());
                    // enterLiveRoom reads the IS_ALIED preference again before entering, so the
                    // state at response time decides the outcome.
                    enterLiveRoom(response.getData());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
                // Cleared on every outcome so the list accepts room taps again.
                enteringRoom = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(getContext(), "获取数据失败");
                enteringRoom = false;
            }
        });
    }

    /**
     * 进入直播间（根据直播状态进行不同的错误提示）
     */
    private void enterLiveRoom(LiveRoomDetailContent item) {
        // Only statuses 1 and 2 can be entered; 0 shows "not started" and every other value shows
        // "ended".
        if (item.getLiveStatus() == 1 || item.getLiveStatus() == 2) { //直播预约和开始
            if ((boolean) SpUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false)) { //判断通话状态
                if (LiveStatusManager.getInstance().isInLive()) {
                    ToastUtils.show(App.getAppContext(), "正在直播中");
                } else {
                    ToastUtils.show(App.getAppContext(), "正在通话中，无法进入直播间");
                }
            } else { //进入直播间
                // Audio is paused and the live state recorded before the room screen starts.
                AudioPlayer2.get().pausePlayer(); //暂停音频播放
                // With this set, later taps in this list take the IS_ALIED branch of the click
                // handler.
                SpUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), true); //改为正在参加直播中
                LiveStatusManager.getInstance().onEnterRoom(App.getAppContext());
                if(item.getRtcType() == 1) {
                    Intent intent = new Intent(App.getAppContext(), LiveRoomActivity.class);
                    intent.putExtra(PrefKey.LIVE_DATA.name(), item);
                    startActivity(intent);
                } else if(item.getRtcType() == 2) {
                    Intent intent = new Intent(App.getAppContext(), TecentLiveRoomActivity.class);
                    intent.putExtra(PrefKey.LIVE_DATA.name(), item);
                    startActivity(intent);
                }
            }
        } else { //其他
            if (item.getLiveStatus() == 0) {
                ToastUtils.show(App.getAppContext(), "直播未开始");
            } else {
                ToastUtils.show(App.getAppContext(), "直播已结束");
            }
        }
    }

    /**
     * Binds each LiveItemContent to rv_item_my_live; it is an inner class so its click listener
     * can start activities from the fragment.
     */
    public class LiveFragmentAdapter extends CommonBaseAdapter<LiveItemContent> {

        public LiveFragmentAdapter(Context context, List<LiveItemContent> dataList, boolean isAutoLoad) {
            super(context, dataList, isAutoLoad);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_item_my_live;
        }

        @Override
        protected void convert(BaseViewHolder vh, final LiveItemContent item, int position) {
            CircleImageView civ_user_head = vh.getView(R.id.civ_user_head);
            Glide.with(App.getAppContext()).load(item.getCoachImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);
            ImageView iv_status = vh.getView(R.id.iv_status); //直播状态
            // Status icon: 0 gives unopened, 2 opening, 1 waiting, and any other value the
            // recording icon.
            iv_status.setImageResource(item.getLiveStatus() == 0 ? R.drawable.icon_live_status_unopened :
                    item.getLiveStatus() == 2 ? R.drawable.icon_live_status_opening :
                            item.getLiveStatus() == 1 ? R.drawable.icon_live_status_wait : R.drawable.icon_live_status_record);
            vh.setText(R.id.tv_live_time, item.getLiveTimeStr()); //时间
            vh.setText(R.id.tv_live_number, item.getUserCount() + "人观看");
            vh.setText(R.id.tv_live_name, item.getName()); //名称
            vh.setVisibility(R.id.tv_change_live, item.getCreateStatus() == 1 ? View.VISIBLE : View.GONE); //设定直播入口

            // The settings listener is attached only when createStatus is 1; the line above hides
            // the button for all other items.
            if (item.getCreateStatus() == 1) { //创建了直播
                vh.setOnClickListener(R.id.tv_change_live, new View.OnClickListener() { //设定直播点击处理
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(App.getAppContext(), LiveSettingActivity.class);
                        intent.putExtra(PrefKey.LIVE_ID.name(), item.getId());
                        // Sends the item id and its live status to LiveSettingActivity.
                        intent.putExtra(PrefKey.SHOW_TYPE.name(), item.getLiveStatus());
                        LiveCommonFragment.this.startActivity(intent);
                    }
                });
            }
            vh.setVisibility(R.id.tv_live_number, View.VISIBLE);
        }
    }
}
