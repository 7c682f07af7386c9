/*
 * Shows a group's clocks in a two-column tree list, split into in-progress, not-started and closed
 * sections. initData reads the group id, wires the title bar's add button to a popup menu and
 * calls loadClockList, whose successful response feeds showClockGroups. showClockGroups rebuilds
 * the shared clockGroups list and creates a fresh adapter pair. It also registers a delete
 * listener that edits clockGroups, sends deleteClock and redraws. An EventBus event with operation
 * type 1 triggers the same reload; onDestroy unregisters from EventBus and clears the delete
 * listener.
 */
package com.alvolio.build.ui.msg;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.adpater.wrapper.SwipeWrapper;
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.baozi.treerecyclerview.widget.TreeSortAdapter;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.ClockListItemModel;
import com.alvolio.build.model.ClockListModel;
import com.alvolio.build.model.ClockOperationModel;
import com.alvolio.build.model.GroupAllClockListModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ClockDeleteRequest;
import com.alvolio.build.model.request.GroupAllClockListRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockListActivity extends BaseActivity{

    @BindView(R.id.title_bar)
    BaseTitleBar title_bar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    /**
     * Section models currently shown, in display order. Only showClockGroups fills it, and the
     * delete listener edits it in place.
     */
    private List<ClockListModel> clockGroups;
    private TreeSortAdapter treeAdapter;
    private SwipeWrapper swipeWrapper;
    private PopupWindowManager popupManager;
    /**
     * Group id from the launching intent, passed to every reload and to the create and record
     * screens. It is null if the extra is absent.
     */
    private String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_list;
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
        title_bar.setTitle("群打卡");
        // popupManager is still null at this point, but this listener runs only on a tap, after
        // the assignment further down in this same initData call has run.
        title_bar.setRightImgWithListener(R.drawable.icon_live_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupManager.showClockMenu(new PopupWindowManager.OnConfirmListener() {
                    @Override
                    public void onSelected(int position) {
                        // Menu position 0 opens clock creation and any other position opens the
                        // clock record screen; both receive the same groupId.
                        if(position == 0){
                            Intent intent = new Intent(ClockListActivity.this,
                                    CreateClockActivity.class);
                            intent.putExtra("groupId",groupId);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(ClockListActivity.this,
                                    ClockRecordActivity.class);
                            intent.putExtra("groupId",groupId);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        popupManager = PopupWindowManager.getInstance(this);
        clockGroups = new ArrayList<>();
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        loadClockList(groupId);
        // Registration makes updateUI receive posted events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The listener set in showClockGroups captures this activity and clockGroups. Replacing it
        // with null keeps later deletes from reaching a destroyed screen.
        ClockDeleteNotifier.setOnDeleteListener(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object object) {
        if (!(object instanceof ClockOperationModel)) {
            return;
        }
        ClockOperationModel model = (ClockOperationModel) object;
        if(model.getOpearatuonType() == 1){//重新刷新列表
            loadClockList(groupId);
        }
    }

    private void showClockGroups(GroupAllClockListModel model){
        // Clearing first stops sections from piling up when a reload calls this method again.
        clockGroups.clear();
        // A section is added only when its list is non-null and non-empty. The order is fixed:
        // in-progress, not-started, closed. For example, with 2 started, 0 waiting and 3 closed
        // clocks the grid shows two sections, in-progress then closed.
        ClockListModel startClock = new ClockListModel();
        startClock.setClockType("进行中");
        startClock.setGroupList(model.getStartList());
        if(model.getStartList() != null && model.getStartList().size() != 0){
            clockGroups.add(startClock);
        }
        ClockListModel waitModel = new ClockListModel();
        waitModel.setClockType("未开始");
        waitModel.setGroupList(model.getWaitList());
        if(model.getWaitList() != null && model.getWaitList().size() != 0){
            clockGroups.add(waitModel);
        }
        ClockListModel closeModel = new ClockListModel();
        closeModel.setClockType("已关闭");
        closeModel.setGroupList(model.getCloseList());
        if(model.getCloseList() != null && model.getCloseList().size() != 0){
            clockGroups.add(closeModel);
        }
        // The listener is set anew on each call, replacing any earlier one, so it always searches
        // the current clockGroups and redraws through the current swipeWrapper.
        ClockDeleteNotifier.setOnDeleteListener(new ClockDeleteNotifier.OnDeleteListener() {
            @Override
            public void onDelete(ClockListItemModel item) {
                for(ClockListModel group:clockGroups){
                    if(group.getGroupList() != null) {
                        // Removing from the list being iterated is followed at once by break, so
                        // this for-each never advances past the change; the outer loop still
                        // checks the other sections. The item leaves the local list as soon as the
                        // request is sent, without waiting for the server reply.
                        for(ClockListItemModel child:group.getGroupList()){
                            if(TextUtils.equals(child.getId(),item.getId())){
                                group.getGroupList().remove(child);
                                deleteClock(child.getId());
                                break;
                            }
                        }
                    }
                }
                swipeWrapper.c().a();
                // Tree nodes are rebuilt from the whole edited clockGroups, with each section
                // wrapped through ClockGroupItem.
                List<TreeItem> nodes = ItemHelperFactory.createTreeItemList(clockGroups, ClockGroupItem.class, null);
                swipeWrapper.c().b(nodes);
            }
        });
        treeAdapter = new TreeSortAdapter(TreeRecyclerType.SHOW_ALL);
        treeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull ViewHolder holder, int position) {
                // Positions holding a TreeItemGroup node open nothing.
                if (treeAdapter.c().b(position) instanceof TreeItemGroup) {
                    return;
                }
                // Non-group positions are taken to hold a TreeItem whose data is a
                // ClockListItemModel; any other node type here would fail the cast.
                ClockListItemModel item = (ClockListItemModel) ((TreeItem) treeAdapter.b(position)).getData();
                // Closed state comes from an id lookup in the response's close list, not from the
                // section header. An item whose id matches any entry there opens the detail screen
                // with isClose set to true.
                boolean isClose = false;
                // model is the response passed to this showClockGroups call, captured by the
                // listener.
                List<ClockListItemModel> closeList = model.getCloseList();
                if(closeList != null && closeList.size() != 0){
                    for(ClockListItemModel close:closeList){
                        if(TextUtils.equals(close.getId(),item.getId())){
                            isClose = true;
                            break;
                        }
                    }
                }
                Intent intent = new Intent(ClockListActivity.this,
                        ClockDetailActivity.class);
                intent.putExtra("clockId",item.getId());
                intent.putExtra("isClose",isClose);
                startActivity(intent);
            }
        });
        swipeWrapper = new SwipeWrapper(treeAdapter);
        recycler_view.setAdapter(swipeWrapper);
        List<TreeItem> nodes = ItemHelperFactory.createTreeItemList(clockGroups, ClockGroupItem.class, null);
        swipeWrapper.c().b(nodes);

        // An empty clockGroups means all three lists were null or empty. The grid is then hidden
        // and the empty view shown, though the adapter is still installed with no nodes.
        if(clockGroups.size() == 0){
            recycler_view.setVisibility(View.GONE);
            rl_empty_view.setVisibility(View.VISIBLE);
        }else{
            recycler_view.setVisibility(View.VISIBLE);
            rl_empty_view.setVisibility(View.GONE);
        }
    }

    private void loadClockList(String groupId) {
        GroupAllClockListRequest request = new GroupAllClockListRequest();
        // The stored user id defaults to an empty string when none is saved, and is sent as is.
        String userId = (String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), "");
        request.setUserId(userId);
        request.setGroupId(groupId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<GroupAllClockListModel>>(this, "获取所有打卡列表信息") {
            @Override
            public void onResponse(ResultObjectResponse<GroupAllClockListModel> response, int id) {
                // Only status 1 with non-null data redraws. Any other status, null data or a
                // transport error leaves the current list on screen, and errors are only logged.
                if (response != null && response.getStatus() == 1) {
                    if(response.getData() != null){
                        LogUtils.log(tag, response.getMessage());
                        showClockGroups(response.getData());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "获取所有打卡列表 出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    private void deleteClock(String clockId) {
        ClockDeleteRequest request = new ClockDeleteRequest();
        String userId = (String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), "");
        request.setUserId(userId);
        request.setId(clockId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(this, "删除打卡信息") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                // Success shows a toast and failure is only logged. In neither case is clockGroups
                // touched here, because the delete listener already removed the item.
                if (response != null && response.getStatus() == 1) {
                    LogUtils.log(tag, response.getMessage());
                    ToastUtils.show(App.getContext(),"删除成功");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "删除打卡 出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }
}
