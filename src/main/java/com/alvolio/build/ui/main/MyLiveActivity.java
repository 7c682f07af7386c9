/*
 * Lists either the user's own live sessions or live replays, chosen by the "type" extra, with
 * paging, room entry and replay playback. loadLiveList sends a paged request, and its callback
 * hands the results to showLiveList. showLiveList builds a new adapter for page 1 and appends to
 * it for later pages, while pageIndex, hasMore and loading gate the adapter's load-more events.
 * Tapping an item either plays a replay or fetches room details through loadRoomDetail, which
 * leads to enterLiveRoom. detailLoading blocks repeat taps, while a shared preference flag and
 * LiveStatusManager track whether the user is already in a room. onResume and returns from the
 * create and settings screens reload from page 1.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vendor.image.load.ImageLoader;
import vendor.image.load.ImageRequest;
import vendor.live.room.state.LiveStatusManager;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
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
import com.alvolio.build.recyclertview.listener.OnLoadMoreListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.VideoActivity;
import com.alvolio.build.ui.live.create.LiveCreateActivity;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyLiveActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    private int type;//直播类型 1：我的直播 其他：直播回放

    private LiveFragmentAdapter adapter;
    private List<LiveItemContent> liveList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is advanced only after a successful response that
     * reports another page.
     */
    private int pageIndex;
    /**
     * hasMore and loading together decide whether a load-more event may start a request. loading
     * is cleared in both callbacks.
     */
    private boolean hasMore;
    private boolean loading;

    private boolean detailLoading = false;//房间详情是否加载中


    /**
     * Sends one page request for the given server list type, which callers map from type as 2 or
     * 5.
     */
    private void loadLiveList(int type) {
        LiveListRequest request = new LiveListRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setType(type);
        // The page is copied before sending so the callback works with the page this request asked
        // for, even if pageIndex is reset to 1 in the meantime, for example by onResume.
        final int page = pageIndex;
        request.setPageIndex(page);
        loading = true;
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<LiveObjContent>>(App.getContext(), "获取直播列表数据") {
            @Override
            public void onResponse(ResultObjectResponse<LiveObjContent> response, int id) {
                // Only status 1 with data counts as success. Anything else just shows a toast and
                // leaves pageIndex and hasMore unchanged, so the same page is requested again next
                // time.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.logWithTag(tag, response.getMessage());
                    showLiveList(page, response.getData());
                    // A hasNext of 1 means another page exists: after page 2 succeeds, pageIndex
                    // becomes 3.
                    if (response.getData().getHasNext() == 1) {
                        pageIndex = page + 1;
                        hasMore = true;
                        LogUtils.log("页数pageIndex:" + pageIndex);
                    } else {
                        hasMore = false;
                    }
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
                loading = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
                LogUtils.logWithTag(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Fetches full room details for a tapped item; on success enterLiveRoom decides where to go.
     * detailLoading is reset on success, failure and error, so the list accepts taps again
     * whatever the outcome.
     */
    private void loadRoomDetail(String liveId) {
        LiveRoomDetailRequest request = new LiveRoomDetailRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(liveId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<LiveRoomDetailContent>>(App.getContext(), "获取直播房间详情数据") {
            @Override
            public void onResponse(ResultObjectResponse<LiveRoomDetailContent> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.logWithTag(tag, response.getMessage());
                    enterLiveRoom(response.getData());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
                detailLoading = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logWithTag(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(getContext(), "获取数据失败");
                detailLoading = false;
            }
        });
    }


    @Override
    protected void initData() {
        // Defaults to 1, the own-live view, when the extra is missing.
        type = getIntent().getIntExtra("type", 1);
        //列表请求类型 2：我的直播 5：直播回放
        titleBar.setTitle(type == 1 ? "我的直播" : "直播回放");

        pageIndex = 1;

        // Only the own-live view gets the add button. Its request code 1010 pairs with result code
        // 1011 in onActivityResult.
        if (type == 1) {
            titleBar.setRightImgWithListener(R.drawable.icon_live_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) return;

                    Intent liveSetting = new Intent(App.getContext(), LiveCreateActivity.class);
                    startActivityForResult(liveSetting, 1010);
                }
            });
        }

        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setHasFixedSize(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.log("requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Reloads from page 1 when the create screen returns result 1011 for request 1010, or on
        // any return from the settings screen, which uses request 1012.
        if (requestCode == 1010 && resultCode == 1011) {
            pageIndex = 1;
            loadLiveList(type == 1 ? 2 : 5);
        } else if (requestCode == 1012) {
            pageIndex = 1;
            loadLiveList(type == 1 ? 2 : 5);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, which also rebuilds the adapter in showLiveList.
        pageIndex = 1;
        loadLiveList(type == 1 ? 2 : 5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_live;
    }

    /**
     * Statuses 1 and 2 can be entered; 0 shows a not-started toast and any other value an ended
     * toast. Entry needs the IS_ALIED preference to be false. Before the room screen starts, the
     * preference is set to true, audio playback is paused and LiveStatusManager is notified.
     * rtcType 1 opens LiveRoomActivity and rtcType 2 opens TecentLiveRoomActivity.
     */
    private void enterLiveRoom(LiveRoomDetailContent data) {
        if (data.getLiveStatus() == 1 || data.getLiveStatus() == 2) {
            if (!(Boolean) SpUtils.get(App.getContext(), PrefKey.IS_ALIED.name(), false)) {
                AudioPlayer2.get().pausePlayer();
                SpUtils.put(App.getContext(), PrefKey.IS_ALIED.name(), true);

                LiveStatusManager.getInstance().onEnterRoom(App.getContext());

                if (data.getRtcType() == 1) {
                    Intent intent = new Intent(App.getContext(), LiveRoomActivity.class);
                    intent.putExtra(PrefKey.LIVE_DATA.name(), data);
                    startActivity(intent);
                } else if (data.getRtcType() == 2) {
                    Intent intent2 = new Intent(App.getContext(), TecentLiveRoomActivity.class);
                    intent2.putExtra(PrefKey.LIVE_DATA.name(), data);
                    startActivity(intent2);
                }
            } else {
                // When the flag is already set, the toast tells apart being in a live room, as
                // LiveStatusManager reports it, from being in a call.
                if (LiveStatusManager.getInstance().isInLive()) {
                    ToastUtils.show(App.getContext(), "正在直播中");
                } else {
                    ToastUtils.show(App.getContext(), "正在通话中，无法进入直播间");
                }
            }
        } else if (data.getLiveStatus() == 0) {
            ToastUtils.show(App.getContext(), "直播未开始");
        } else {
            ToastUtils.show(App.getContext(), "直播已结束");
        }
    }

    private void showLiveList(int refreshViewPage, LiveObjContent data) {
        //筛选掉已结束的直播
        if (type == 1) {
            List<LiveItemContent> newList = new ArrayList<>();
            if (data.getList() != null && data.getList().size() != 0) {
                for (int i = 0; i < data.getList().size(); i++) {
                    LiveItemContent item = data.getList().get(i);
                    if (item.getLiveStatus() < 3) {
                        newList.add(item);
                    }
                }
                data.setList(newList);
            }
        }

        // Page 1 builds a new adapter over liveList and attaches the listeners. Later pages append
        // to the adapter that page 1 created.
        if (refreshViewPage == 1) {
            liveList.clear();
            adapter = new LiveFragmentAdapter(App.getContext(), liveList, true);

            adapter.setOnItemClickListener(new OnItemClickListener<LiveItemContent>() {
                @Override
                public void onItemClick(BaseViewHolder holder, LiveItemContent data, int position) {
                    if (ClickUtils.isFastClick()) return; //快速点击
                    // Blocks a second tap while a detail request is still pending.
                    if (!detailLoading) {
                        if (!(Boolean) SpUtils.get(App.getContext(), PrefKey.IS_ALIED.name(), false)) {
                            // Status 3 items are recordings, played in VideoActivity from their
                            // back URL. Other statuses need the room details first.
                            if (data.getLiveStatus() == 3) {
                                Intent intent = new Intent(App.getContext(), VideoActivity.class);
                                intent.putExtra(PrefKey.LIVE_ID.name(), data.getBackUrl());
                                intent.putExtra(PrefKey.LIVE_DATA.name(), data.getName());
                                startActivity(intent);
                            } else {
                                loadRoomDetail(data.getId());
                                // The flag is set right after sending, and the detail callbacks
                                // clear it.
                                detailLoading = true;
                            }
                        } else {
                            //已进入直播间，处理返回直播间
                            if (LiveStatusManager.getInstance().isInLive()) {
                                // Only the room that LiveStatusManager holds as current can be
                                // re-entered, matched by id. Tapping any other item shows a toast.
                                LiveRoomDetailContent enterData = LiveStatusManager.getInstance().getCurrentRoom();
                                if (enterData != null && TextUtils.equals(data.getId(), enterData.getId())) {
                                    if (enterData.getRtcType() == 1) {
                                        Intent intent = new Intent(App.getContext(), LiveRoomActivity.class);
                                        intent.putExtra(PrefKey.LIVE_DATA.name(), enterData);
                                        startActivity(intent);

                                        LiveStatusManager.getInstance().onEnterRoom(App.getContext());
                                    } else if (enterData.getRtcType() == 2) {
                                        Intent intent = new Intent(App.getContext(), TecentLiveRoomActivity.class);
                                        intent.putExtra(PrefKey.LIVE_DATA.name(), enterData);
                                        startActivity(intent);

                                        LiveStatusManager.getInstance().onEnterRoom(App.getContext());
                                    }
                                } else {
                                    ToastUtils.show(App.getContext(), "正在直播中");
                                }
                            } else {
                                ToastUtils.show(App.getContext(), "正在通话中，无法进入直播间");
                            }
                        }
                    } else {
                        ToastUtils.show(App.getContext(), "正在进入直播间，请稍等");
                    }
                }
            });

            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(boolean isFooter) {
                    LogUtils.log("加载更多:" + isFooter + ", hasMore:" + hasMore);
                    // Footer-triggered events are ignored. Other events load the next page only
                    // when the last response reported more pages and no request is pending.
                    if (!isFooter) {
                        if (hasMore && !loading) {
                            loadLiveList(type == 1 ? 2 : 5);
                        }
                    }
                }
            });
            rv_content.setAdapter(adapter);

            // liveList is refilled from the response and drives the empty-view check below. A null
            // list leaves it empty, so the empty tip shows.
            if (data.getList() != null) {
                liveList.addAll(data.getList());
            }
            adapter.setNewData(data.getList());

            if (liveList == null || liveList.size() == 0) {
                rv_content.setVisibility(View.GONE);
                rl_empty_view.setVisibility(View.VISIBLE);
                tv_tip.setText(type == 1 ? "你还没有创建直播" : "没有直播回放数据");
            } else {
                rl_empty_view.setVisibility(View.GONE);
                rv_content.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.setLoadMoreData(data.getList());
        }

        // The footer is rebuilt after every page and shows the current size of liveList as the
        // item count.
        View loadingView = ViewInflater.inflate(App.getContext(), R.layout.fragment_homework_foot_view, (ViewGroup) rv_content.getRootView(), false);
        TextView tv_tip = loadingView.findViewById(R.id.tv_tip);
        tv_tip.setText(liveList == null ? "— 共0个直播 —" : "— 共" + liveList.size() + "个直播" + " —");
        adapter.setLoadingView(loadingView);
    }


    /**
     * Binds each live item to a row. It reads the outer type field to decide whether the viewer
     * count and the change button appear.
     */
    public class LiveFragmentAdapter extends CommonBaseAdapter<LiveItemContent> {

        public LiveFragmentAdapter(Context context, List<LiveItemContent> mDatas, boolean openLoadMore) {
            super(context, mDatas, openLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, LiveItemContent item, int position) {
            CircleImageView civUserHead = (CircleImageView) holder.getView(R.id.civ_user_head);

            ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
            // Status 0 uses the unopened icon, 2 the opening icon, 1 the waiting icon, and any
            // other value the record icon.
            ivStatus.setImageResource(item.getLiveStatus() == 0 ? R.drawable.icon_live_status_unopened :
                    item.getLiveStatus() == 2 ? R.drawable.icon_live_status_opening :
                            item.getLiveStatus() == 1 ? R.drawable.icon_live_status_wait :
                                    R.drawable.icon_live_status_record);

            ((ImageRequest) ImageLoader.with(App.getContext()).load(item.getCoachImage()).placeholder(R.drawable.img_default_user_head)).into(civUserHead);

            holder.setText(R.id.tv_live_time, item.getLiveTimeStr());
            holder.setText(R.id.tv_live_number, item.getUserCount() + "人观看");
            holder.setText(R.id.tv_live_name, item.getName());

            // Visibility is set in both branches because recycled holders may keep the previous
            // row's state.
            if (type == 1) {
                //显示观看人数、换直播
                holder.setVisibility(R.id.tv_live_number, View.VISIBLE);
                holder.setVisibility(R.id.tv_change_live, View.VISIBLE);
                // Opens the settings screen with the item's id and status. Returning from it with
                // request code 1012 reloads the list.
                holder.setOnClickListener(R.id.tv_change_live, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent liveSetting = new Intent(MyLiveActivity.this, LiveSettingActivity.class);
                        liveSetting.putExtra(PrefKey.LIVE_ID.name(), item.getId());
                        liveSetting.putExtra(PrefKey.SHOW_TYPE.name(), item.getLiveStatus());
                        startActivityForResult(liveSetting, 1012);
                    }
                });
            } else {
                holder.setVisibility(R.id.tv_live_number, View.GONE);
                holder.setVisibility(R.id.tv_change_live, View.GONE);
            }
        }

        @Override
        protected int getItemLayoutId(int ItemViewType) {
            return R.layout.rv_item_my_live;
        }
    }
}
