/*
 * Shows who is in a live room, grouped by class in a two-column tree with a summary header.
 * initData sets up the window and views, reads the live id and requests the member list. A
 * successful response replaces members, rebuilds the summary and re-applies the current search
 * text. filterMembers narrows the groups by class name or user name, and showTree draws the
 * result. Pull-to-refresh repeats the request, guarded by isLoading.
 */
package com.alvolio.build.ui.live.room;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.widget.TreeSortAdapter;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.RoomMemberModel;
import com.alvolio.build.model.RoomMemberUserModel;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.OnlineMemberRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PinyinUtil;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @function: 在线成员
 */
public class OnLineMemberActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.search)
    EditText search;    //搜索

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout refreshLayout;

    private PinyinUtil pinyinHelper = PinyinUtil.getInstance();

    /**
     * Read from the intent in initViews, which must therefore run before the first request.
     */
    private String liveId;

    /**
     * Replaced on every showTree call, never updated in place.
     */
    private TreeSortAdapter treeAdapter;
    private List<RoomMemberModel> members;
    /**
     * Header text; it stays empty until the first successful response.
     */
    private String summary = "";  //统计信息

    /**
     * Stops overlapping pull-to-refresh requests; it is cleared on both success and error.
     */
    private boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_member;
    }

    /**
     * 过滤成员
     */
    private void filterMembers(String query) {
        // With a null list nothing is redrawn and the current tree stays.
        if (members != null) {
            List<RoomMemberModel> models = new ArrayList<>();
            if (TextUtils.isEmpty(query)) {
                // An empty query draws the stored list itself, every group with all of its users.
                models = members;
            } else {
                models.clear();
                for (RoomMemberModel model : members) {
                    // A class-name hit keeps the original group with all its users, even those
                    // whose names don't match.
                    if (model.getClassName().indexOf(query) != -1 || pinyinHelper.toPinyin(model.getClassName()).startsWith(query)) {
                        models.add(model);
                    } else {
                        if (model.getUserList() != null) {
                            // A copy, so that the stored group keeps its full user list after
                            // filtering. Example: class "A" with users x and y and the query "x"
                            // shows A with only x.
                            RoomMemberModel memberModel = new RoomMemberModel();
                            memberModel.setClassName(model.getClassName());
                            memberModel.setClassIn(model.getClassIn());
                            memberModel.setClassNum(model.getClassNum());
                            List<RoomMemberUserModel> userModels = new ArrayList<>();
                            for (RoomMemberUserModel userModel : model.getUserList()) {
                                if (userModel.getUserName().indexOf(query) != -1 || pinyinHelper.toPinyin(userModel.getUserName()).startsWith(query)) {
                                    userModels.add(userModel);
                                }
                            }
                            // Groups with no matching user are dropped, as are groups with a null
                            // user list and no class-name hit.
                            if (userModels.size() != 0) {
                                memberModel.setUserList(userModels);
                                models.add(memberModel);
                            }
                        }
                    }
                }
            }
            showTree(models);
        }
    }

    @Override
    protected void initData() {
        // Must come first, because it sets liveId and members, which the request and its callback
        // use.
        initViews();

        requestMembers(liveId);
    }

    private void initViews() {
        Window window = this.getWindow();
        // Removes the decor padding and makes the window full-size and pinned to the top.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);

        liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());

        // Starts empty so that a filter run before any response draws an empty tree instead of
        // failing.
        members = new ArrayList<>();
        // Two columns; the tree's items share this grid.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view.setHasFixedSize(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    isLoading = true;
                    requestMembers(liveId);
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("TAG", "onTextChanged");
                // Re-filters on every keystroke against the last loaded data; no new request is
                // sent.
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity(OnLineMemberActivity.this);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Hides the floating bar view held by the base activity while this screen is shown.
        floatActionBarManager.hideView();
    }

    /**
     * 请求成员列表数据
     */
    private void requestMembers(String liveId) {
        OnlineMemberRequest onlineMemberRequest = new OnlineMemberRequest();
        // The stored user id, or "" when none is saved, goes with the live id in the request.
        onlineMemberRequest.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
        onlineMemberRequest.setId(liveId);
        RequestSender.getInstance(App.getInstance())
                .send(onlineMemberRequest, new ResponseCallback<ResultResponse<RoomMemberModel>>(this, "获取直播成员信息") {
                    @Override
                    public void onResponse(ResultResponse<RoomMemberModel> response, int id) {
                        // Success needs status 1 and non-null data; anything else shows a failure
                        // toast and keeps the old list.
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            LogUtils.log(tag, response.getMessage());
                            members.clear();
                            // Refills the existing list object, which filterMembers and its
                            // empty-query case rely on.
                            members.addAll(response.getData());

                            int inClass = 0;
                            int allClass = 0;
                            for (RoomMemberModel model : members) {
                                inClass += model.getClassIn();
                                allClass += model.getClassNum();
                            }
                            // Example: classes with 3 of 5 and 2 of 4 present give "5 joined, 4
                            // absent" (5 and 9 − 5).
                            summary = "— " + inClass + "人参与直播，" + (allClass - inClass) + "人缺席 —";

                            // Keeps the user's current search applied to the fresh data.
                            filterMembers(search.getText().toString().trim());
                        } else {
                            ToastUtils.show(OnLineMemberActivity.this, "获取在线成员失败");
                        }

                        // Runs on both branches, so a failed status also stops the refresh
                        // spinner.
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                    }
                });
    }

    /**
     * 显示Tree
     *
     * @param members
     */
    private void showTree(List<RoomMemberModel> members) {
        // A new adapter is created and attached on every call, so no nodes carry over from the
        // last draw.
        treeAdapter = new TreeSortAdapter(TreeRecyclerType.SHOW_DEFAULT);
        recycler_view.setAdapter(treeAdapter);
        List<TreeItem> memberNodes = ItemHelperFactory.createTreeItemList(members, MemberNode.class, null);
        treeAdapter.c()
                .b(memberNodes);

        // Uses summary as it stands at this call, so the response handler sets summary before it
        // filters.
        TreeItem header = ItemHelperFactory.createTreeItem(summary, HeaderNode.class, null);
        treeAdapter.c().a(header);
    }
}
