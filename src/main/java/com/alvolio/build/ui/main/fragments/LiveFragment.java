/*
 * Shows a paged list of live sessions under five filter tabs, and when an item is tapped it opens
 * a replay, a room-detail dialog, or the room held by the floating window. onActivityCreated
 * builds the adapter and selects the first tab. Each tab select, pull-to-refresh or return from
 * the create screen resets pageIndex to 1 and calls loadLiveList, whose reply goes through
 * updateList and advances pageIndex when the server reports more pages. Load-more requests reuse
 * liveType and that advanced pageIndex. listRequestSeq discards replies that are no longer the
 * latest, and enteringRoom blocks item taps while a room-detail request is pending.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.LiveDetailDialog;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.LiveListRequest;
import com.alvolio.build.model.request.LiveRoomDetailRequest;
import com.alvolio.build.model.response.LiveItemContent;
import com.alvolio.build.model.response.LiveObjContent;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.listener.OnLoadMoreListener;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.VideoActivity;
import com.alvolio.build.ui.live.create.LiveCreateActivity;
import com.alvolio.build.ui.live.room.LiveRoomActivity;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * <pre>
 *     desc   : 直播页
 * </pre>
 */
public class LiveFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_mine)
    TextView tv_mine;
    @BindView(R.id.tv_living)
    TextView tv_living;
    @BindView(R.id.tv_un_live)
    TextView tv_un_live;
    @BindView(R.id.tv_live_record)
    TextView tv_live_record;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout refreshLayout;

    private LiveFragmentAdapter adapter;
    /**
     * Page to ask for in the next list request. Each tab select sets it to 1, and a reply with
     * getHasNext() == 1 raises it by one, so after page 1 of a tab arrives with more to come it
     * holds 2 for the next load-more.
     */
    private int pageIndex;
    private List<LiveItemContent> liveList; // 直播列表
    private int liveType; // 1-全部, 2-我的, 3-进行中, 4-未开播, 5-直播记录
    /**
     * The tab TextView currently marked selected. Each select method unmarks it only when it is a
     * different view, so reselecting the same tab keeps it marked.
     */
    private TextView selectedTab;
    private LiveDetailDialog detailDialog; // 直播间详情弹窗
    /**
     * True while a pull-to-refresh or post-create reload is pending; onRefresh ignores further
     * swipes until the list reply or error clears it.
     */
    private boolean refreshing;
    /**
     * Taken from the last applied list reply; load-more asks for another page only while this is
     * true.
     */
    private boolean hasNextPage;
    private boolean enteringRoom = false; // 正在进入直播间
    /**
     * Incremented for every list request. Only the reply to the latest request is applied.
     */
    private int listRequestSeq;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live, container, false);
        ButterKnife.bind(this, rootView);
        // Cleared for each new view so a flag left set by an earlier view cannot block item taps.
        enteringRoom = false;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews needs the bound views and getContext(), so it runs here, after onCreateView
        // has bound them.
        setupViews();
    }

    private void setupViews() {
        // 初始化视图（设置LayoutManager及Adapter）
        liveList = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setHasFixedSize(true);
        adapter = new LiveFragmentAdapter(App.getAppContext(), liveList, true);
        // Inflated against the recycler's root view for its layout params but not attached,
        // because the adapter places it.
        View emptyView = ViewInflater.inflate(getContext(), R.layout.fragment_live_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(emptyView);
        adapter.setLoadingView(ViewInflater.inflate(getContext(), R.layout.fragment_homework_foot_view));
        adapter.setOnItemClickListener(new OnItemClickListener<LiveItemContent>() {
            @Override
            public void onItemClick(BaseViewHolder holder, LiveItemContent item, int position) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // enteringRoom is set once loadRoomDetail has been sent and is cleared by its
                // reply or error, so a second tap in that window only shows a toast.
                if (enteringRoom) {
                    ToastUtils.showToast(App.getAppContext(), "正在进入直播间，请稍等");
                    return;
                }
                // When IS_ALIED is stored as true, only the room held by the floating window can
                // be entered. A tap on the item with the same id reopens LiveRoomActivity with the
                // held detail and hides the window; any other item, or no showing window, only
                // shows a toast.
                if ((boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false)) {
                    if (FloatWindowManager.getInstance().isShowing()) {
                        LiveRoomDetailContent detailContent = FloatWindowManager.getInstance().getLiveRoomDetail();
                        if (detailContent != null && TextUtils.equals(item.getId(), detailContent.getId())) {
                            Intent intent = new Intent(App.getAppContext(), LiveRoomActivity.class);
                            intent.putExtra(PrefKey.LIVE_DATA.name(), detailContent);
                            startActivity(intent);
                            FloatWindowManager.getInstance().hide(App.getAppContext());
                        } else {
                            ToastUtils.showToast(App.getAppContext(), "正在直播中");
                        }
                    } else {
                        ToastUtils.showToast(App.getAppContext(), "正在通话中，无法进入直播间");
                    }
                } else {
                    // Status 3 is a replay, as the adapter also shows. It opens VideoActivity with
                    // getBackUrl() under LIVE_ID and the name under LIVE_DATA, with no detail
                    // request. Every other status fetches the room detail first.
                    if (item.getLiveStatus() == 3) {
                        // 点击跳转回放视频
                        Intent intent = new Intent(App.getAppContext(), VideoActivity.class);
                        intent.putExtra(PrefKey.LIVE_ID.name(), item.getBackUrl());
                        intent.putExtra(PrefKey.LIVE_DATA.name(), item.getName());
                        startActivity(intent);
                    } else {
                        loadRoomDetail(item.getId());
                        enteringRoom = true;
                    }
                }
            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean idx) {
                Logger.error("加载更多:" + idx);
                // Loads the next page only when idx is false and the last reply reported more
                // pages. liveType and pageIndex are the values left by the last tab select and the
                // last reply.
                if (!idx && hasNextPage) {
                    loadLiveList(liveType);
                }
            }
        });
        recycler_view.setAdapter(adapter);

        selectAllTab();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-selecting the highlighted tab resets pageIndex to 1 and reloads that tab.
                // refreshing stops a second swipe from starting another load before the reply
                // clears it.
                if (!refreshing) {
                    refreshing = true;
                    if (tv_all.isSelected()) {
                        selectAllTab();
                    } else if (tv_mine.isSelected()) {
                        selectMineTab();
                    } else if (tv_living.isSelected()) {
                        selectLivingTab();
                    } else if (tv_un_live.isSelected()) {
                        selectUnLiveTab();
                    } else if (tv_live_record.isSelected()) {
                        selectLiveRecordTab();
                    }
                }
            }
        });
    }

    // 获取直播教室详情
    private void loadRoomDetail(String id) {
        RequestSender sender = RequestSender.getInstance(App.getInstance());
        LiveRoomDetailRequest request = new LiveRoomDetailRequest();
        String userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        request.setUserId(userId);
        request.setId(id);
        // A reply with status 1 and non-null data opens the detail dialog; any other reply, or an
        // error, shows a toast. Both paths clear enteringRoom so the list accepts taps again.
        sender.send(request, new ResponseCallback<ResultObjectResponse<LiveRoomDetailContent>>(App.getAppContext(), "获取直播房间详情数据") {
            @Override
            public void onResponse(ResultObjectResponse<LiveRoomDetailContent> response, int requestId) {
                handleResponse((ResultObjectResponse) response, requestId);
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "获取数据失败");
                enteringRoom = false;
            }

            public void handleResponse(ResultObjectResponse<LiveRoomDetailContent> response, int requestId) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    showDetailDialog(response.getData());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
                enteringRoom = false;
            }
        });
    }

    // 显示直播详情弹窗
    private void showDetailDialog(LiveRoomDetailContent data) {
        // One dialog instance is kept and reused; each call replaces its arguments with the new
        // detail before showing it.
        if (detailDialog == null) {
            detailDialog = new LiveDetailDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(PrefKey.LIVE_DATA.name(), data);
        detailDialog.setArguments(bundle);
        detailDialog.show(getChildFragmentManager(), "");
    }

    // 选中全部tab
    private void selectAllTab() {
        // Marks this tab and unmarks the previous one only if it is a different view, so the first
        // call, with selectedTab still null, just marks it.
        tv_all.setSelected(true);
        if (selectedTab != null && selectedTab.getId() != tv_all.getId()) {
            selectedTab.setSelected(false);
        }
        selectedTab = tv_all;

        // A tab change always restarts at page 1, so the reply makes updateList replace the list
        // instead of appending to it.
        pageIndex = 1;
        liveType = 1;
        loadLiveList(liveType);
    }

    // 选中我的tab
    private void selectMineTab() {
        tv_mine.setSelected(true);
        if (selectedTab != null && selectedTab.getId() != tv_mine.getId()) {
            selectedTab.setSelected(false);
        }
        selectedTab = tv_mine;

        pageIndex = 1;
        liveType = 2;
        loadLiveList(liveType);
    }

    // 选中进行中tab
    private void selectLivingTab() {
        tv_living.setSelected(true);
        if (selectedTab != null && selectedTab.getId() != tv_living.getId()) {
            selectedTab.setSelected(false);
        }
        selectedTab = tv_living;

        pageIndex = 1;
        liveType = 3;
        loadLiveList(liveType);
    }

    // 选中未开播tab
    private void selectUnLiveTab() {
        tv_un_live.setSelected(true);
        if (selectedTab != null && selectedTab.getId() != tv_un_live.getId()) {
            selectedTab.setSelected(false);
        }
        selectedTab = tv_un_live;

        pageIndex = 1;
        liveType = 4;
        loadLiveList(liveType);
    }

    // 选中回播tab
    private void selectLiveRecordTab() {
        tv_live_record.setSelected(true);
        if (selectedTab != null && selectedTab.getId() != tv_live_record.getId()) {
            selectedTab.setSelected(false);
        }
        selectedTab = tv_live_record;

        pageIndex = 1;
        liveType = 5;
        loadLiveList(liveType);
    }

    /**
     * 加载直播列表
     */
    private void loadLiveList(int liveType) {
        RequestSender sender = RequestSender.getInstance(App.getInstance());
        LiveListRequest request = new LiveListRequest();
        String userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        request.setUserId(userId);
        request.setType(liveType);
        request.setPageIndex(pageIndex);
        // Each call takes a new sequence number, and the reply handler drops the reply if a later
        // request has been sent since. For example, switching from the all tab to the mine tab
        // before the first reply arrives leaves only the mine data on screen.
        final int requestSeq = ++listRequestSeq;
        sender.send(request, new ResponseCallback<ResultObjectResponse<LiveObjContent>>(getActivity(), "获取直播列表数据") {

            @Override
            public void onResponse(ResultObjectResponse<LiveObjContent> response, int requestId) {
                handleResponse((ResultObjectResponse) response, requestId);
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                // An error only stops the refresh indicator and clears refreshing. pageIndex and
                // the list stay as they were, so the next load-more asks for the same page again.
                refreshLayout.setRefreshing(false);
                refreshing = false;
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<LiveObjContent> response, int requestId) {
                if (requestSeq != listRequestSeq) {
                    return;
                }
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());

                    // The pageIndex field still holds the page requested here, so page 1 replaces
                    // the list and any later page is appended.
                    updateList(pageIndex, response.getData());

                    // Example: page 1 arrives with getHasNext() 1, so pageIndex becomes 2 and
                    // hasNextPage becomes true. Page 2 then arrives with 0, so hasNextPage becomes
                    // false and pageIndex stays 2, which stops load-more.
                    if (response.getData().getHasNext() == 1) {
                        pageIndex++;
                        hasNextPage = true;
                        Logger.error("页数pageIndex:" + pageIndex);
                    } else {
                        hasNextPage = false;
                    }
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
                refreshing = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.tv_all, R.id.tv_mine, R.id.tv_living, R.id.tv_un_live, R.id.tv_live_record})
    public void onClick(View view) {
        // Fast repeated taps are ignored; otherwise the tapped tab's select method restarts its
        // list at page 1.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_all:
                selectAllTab();
                break;
            case R.id.tv_mine:
                selectMineTab();
                break;
            case R.id.tv_living:
                selectLivingTab();
                break;
            case R.id.tv_un_live:
                selectUnLiveTab();
                break;
            case R.id.tv_live_record:
                selectLiveRecordTab();
                break;
        }
    }

    // 开启创建直播
    public void startLiveCreate() {
        Intent intent = new Intent(App.getAppContext(), LiveCreateActivity.class);
        // onActivityResult checks for request code 1010; if that screen returns result code 1011,
        // the mine tab is reloaded.
        startActivityForResult(intent, 1010);
    }

    /**
     * The pageIndex parameter shadows the field and decides between replace and append. liveList
     * grows only from non-null reply lists, while the adapter calls receive getList() as it is.
     */
    private void updateList(int pageIndex, LiveObjContent data) {
        if (pageIndex == 1) {
            liveList.clear();
            if (data.getList() != null) {
                liveList.addAll(data.getList());
            }
            adapter.setNewData(data.getList());

            // The empty view and the recycler swap visibility only on page 1; appended pages never
            // change it.
            if (liveList == null || liveList.size() == 0) {
                recycler_view.setVisibility(View.GONE);
                rl_empty_view.setVisibility(View.VISIBLE);
            } else {
                rl_empty_view.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (data.getList() != null) {
                liveList.addAll(data.getList());
            }
            adapter.setLoadMoreData(data.getList());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010 && resultCode == 1011) {
            // refreshing is set so that a swipe during this reload is ignored; the mine tab is
            // then reloaded from page 1.
            refreshing = true;
            selectMineTab();
        }
    }

    /**
     * Binds each LiveItemContent into rv_live_list_item, the layout used for every position.
     * Load-more is switched on by the true flag passed from setupViews.
     */
    public class LiveFragmentAdapter extends CommonBaseAdapter<LiveItemContent> {
        public LiveFragmentAdapter(Context mContext, List<LiveItemContent> mData, boolean mOpenLoadMore) {
            super(mContext, mData, mOpenLoadMore);
        }

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.rv_live_list_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, LiveItemContent item, int position) {
            CircleImageView userHeader = holder.getView(R.id.civ_user);
            Glide.with(App.getAppContext()).load(item.getCoachImage()).placeholder(R.drawable.img_default_user_head).into(userHeader);
            holder.setText(R.id.tv_live_time, item.getLiveTimeStr());
            holder.setText(R.id.tv_live_name, item.getName());
            //  直播状态0未开播，1预告，2直播中，3回播
            if (item.getLiveStatus() == 3) {
                holder.setVisibility(R.id.tv_count, View.GONE);
                holder.setBackgroundRes(R.id.tv_live_tip, R.drawable.shape_live_record);
                holder.setText(R.id.tv_live_tip, "看回放");
                holder.setVisibility(R.id.tv_live_tip, View.VISIBLE);
                holder.setText(R.id.tv_live_time, item.getLiveTimeStr());
            } else if (item.getLiveStatus() == 2) {
                holder.setVisibility(R.id.tv_count, View.VISIBLE);
                holder.setText(R.id.tv_count, item.getUserCount() + "");
                holder.setBackgroundRes(R.id.tv_live_tip, R.drawable.shape_live_ing);
                holder.setVisibility(R.id.tv_live_tip, View.VISIBLE);
                holder.setText(R.id.tv_live_tip, "直播中");
            } else if (item.getLiveStatus() == 1) {
                holder.setVisibility(R.id.tv_count, View.VISIBLE);
                holder.setText(R.id.tv_count, item.getUserCount() + "");
                holder.setVisibility(R.id.tv_live_tip, View.VISIBLE);
                holder.setText(R.id.tv_live_tip, "等待开播");
                holder.setBackgroundRes(R.id.tv_live_tip, R.drawable.shape_live_ing);
            } else if (item.getLiveStatus() == 0) {
                holder.setVisibility(R.id.tv_count, View.GONE);
                holder.setVisibility(R.id.tv_live_tip, View.VISIBLE);
                holder.setText(R.id.tv_live_tip, "未开播");
                holder.setBackgroundRes(R.id.tv_live_tip, R.drawable.shape_live_unlive);
            }
        }
    }
}
