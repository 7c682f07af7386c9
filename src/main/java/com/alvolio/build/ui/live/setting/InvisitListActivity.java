/*
 * Shows the classes invited to a live session as a two-column tree list. It lets the user remove
 * an invited group by swiping, or invite more through a chooser screen. initData sets up the
 * window, reads the live id and calls initActivity, which requests the invited list from the
 * server; on success showClassList builds a new swipeable tree adapter from the returned class
 * models. A delete first removes the group from the shown list and then tells the server. A failed
 * delete, or the chooser coming back with result 1021, reloads the list from the server.
 */
package com.alvolio.build.ui.live.setting;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.baozi.treerecyclerview.adpater.wrapper.SwipeWrapper;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.widget.TreeSortAdapter;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.InvisitDeleteRequest;
import com.alvolio.build.model.request.InvisitListRequest;
import com.alvolio.build.model.response.LiveClassModel;
import com.alvolio.build.model.response.LiveGroupModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.live.choose.StudentChooseActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InvisitListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;


    /**
     * Read from the intent extra keyed by the name of PrefKey.LIVE_ID. It goes into the list
     * request and the delete request, and is passed on to the chooser.
     */
    private String liveId;
    /**
     * Points at the list the server last returned; removeGroup edits it in place, so the redrawn
     * tree matches what the user deleted.
     */
    private List<LiveClassModel> classList;
    /**
     * A new wrapper is created on every showClassList, so removeGroup always works on the adapter
     * currently attached.
     */
    private SwipeWrapper swipeWrapper;

    @Override
    protected void initData() {
        bindAudioService();
    }

    /**
     * Makes the window fill the screen, anchored at the top, with no padding around the decor
     * view. It then prepares the state the first load needs.
     */
    private void bindAudioService() {
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());
        classList = new ArrayList<>();
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        // Must come after liveId and classList are set: the request sends liveId, and
        // showClassList calls clear on classList.
        initActivity();
    }

    /**
     * Back removes this activity through ActivityManager2. Invite opens the student chooser with
     * show type 1021 under request code 1021, which onActivityResult checks.
     */
    @OnClick({R.id.iv_back,R.id.iv_invisit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityManager2.getInstance().removeActivity(this);
                break;
            case R.id.iv_invisit:
                Intent intent = new Intent(this, StudentChooseActivity.class);
                intent.putExtra(PrefKey.SHOW_TYPE.name(), 1021);
                intent.putExtra(PrefKey.LIVE_ID.name(), liveId);
                startActivityForResult(intent, 1021);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a chooser that finishes with result code 1021 triggers a reload. Any other result,
        // such as RESULT_CANCELED (0) when the user backs out, leaves the list as it is.
        if (requestCode == 1021 && resultCode == 1021) {
            initActivity();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invisit_list;
    }

    /**
     * Each call sends a fresh request and, on success, rebuilds the whole adapter; there is no
     * paging or merging. The user id comes from preferences and falls back to "" when none is
     * stored.
     */
    private void initActivity() {
        //根据直播id获取已邀请列表
        InvisitListRequest messageListRequest = new InvisitListRequest();
        messageListRequest.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        messageListRequest.setId(liveId);

        RequestSender.getInstance(App.getInstance())
                .send(messageListRequest, new ResponseCallback<ResultResponse<LiveClassModel>>(App.getAppContext(), "获取已邀请列表数据") {
                    @Override
                    public void onResponse(ResultResponse<LiveClassModel> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error is only logged; the current list stays on screen and no
                        // toast is shown.
                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));

                    }

                    public void handleResponse(ResultResponse<LiveClassModel> response, int id) {
                        // Only status 1 counts as success; a null response or any other status
                        // shows a toast and leaves the list unchanged.
                        if (response == null || response.getStatus() != 1) {
                            ToastUtils.showToast(getContext(), "获取数据失败");
                        } else {
                            Logger.error(tag, response.getMessage());
                            showClassList(response.getData());
                        }
                    }
                });
    }

    private void showClassList(List<LiveClassModel> data) {
        // The delete callback is registered again on every load, and removeGroup and deleteClass
        // always run in that order.
        SwipeGroupBinder.setDeleteCallback(new SwipeGroupBinder.GroupDeleteCallback() {
            @Override
            public void onDelete(LiveGroupModel groupModel) {
                // The group leaves the screen before the server answers. If the delete request
                // fails, the list is reloaded from the server.
                removeGroup(groupModel);
                deleteClass(groupModel.getGroupId());
            }
        });
        TreeSortAdapter treeSortAdapter = new TreeSortAdapter();
        // Turns on the open animation of the tree adapter through its d() accessor before the
        // adapter is wrapped.
        treeSortAdapter.d().setOpenAnim(true);
        swipeWrapper = new SwipeWrapper(treeSortAdapter);
        recycler_view.setAdapter(swipeWrapper);
        // Empties the previous list object before the field is pointed at the new server list.
        classList.clear();
        classList = data;
        // Builds one tree item for each class, with ClassNodeBinder as the item type.
        List<TreeItem> list = ItemHelperFactory.createTreeItemList(classList, ClassNodeBinder.class, null);
        swipeWrapper.a().b(list);
    }

    /**
     * Removes the group with the same id from every class that contains it, then redraws. For
     * example, if classes A and B both hold group g1, deleting g1 removes it from both, because
     * the outer loop keeps going after a match.
     */
    private void removeGroup(LiveGroupModel groupModel) {
        for (LiveClassModel model : classList) {
            if (model.getGroupList() != null) {
                for (LiveGroupModel group : model.getGroupList()) {
                    // TextUtils.equals treats two null ids as equal, so a group with a null id
                    // matches another with a null id.
                    if (TextUtils.equals(group.getGroupId(), groupModel.getGroupId())) {
                        model.getGroupList().remove(group);
                        // The break is needed. Removing an element inside a for-each loop and then
                        // continuing would make the list's iterator throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
        // The tree is rebuilt from the edited classList instead of patched, so every class node is
        // recreated.
        swipeWrapper.a().b();
        List<TreeItem> list = ItemHelperFactory.createTreeItemList(classList, ClassNodeBinder.class, null);
        swipeWrapper.a().b(list);
    }

    /**
     * 删除邀请班级
     *
     * @param classId
     */
    private void deleteClass(String classId) {
        // The group id goes into the request's class id field, together with the live id and the
        // stored user id.
        InvisitDeleteRequest deleteRequest = new InvisitDeleteRequest();
        deleteRequest.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        deleteRequest.setId(liveId);
        deleteRequest.setClassId(classId);

        RequestSender.getInstance(App.getInstance())
                .send(deleteRequest, new ResponseCallback<ResponseBase>(App.getAppContext(), "删除邀请班组") {
                    @Override
                    public void onResponse(ResponseBase response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        // A network failure also reloads the list, so a group removed from the
                        // screen shows again if the server still has it.
                        initActivity();
                    }

                    public void handleResponse(ResponseBase response, int id) {
                        // On failure the user sees a message and the list is reloaded, so a
                        // group already removed from the screen is put back.
                        if (response == null || response.getStatus() != 1) {
                            Logger.error(tag, "删除班组失败");
                            ToastUtils.showToast(getContext(), "删除班组失败");
                            initActivity();
                        } else {
                            // On success nothing is redrawn, because the group already left the
                            // screen before the request was sent.
                            Logger.error(tag, response.getMessage());
                        }
                    }
                });
    }
}
