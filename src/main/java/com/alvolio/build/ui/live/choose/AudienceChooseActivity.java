/*
 * Lets the user pick a live session's audience from two server-loaded lists: stages, whose members
 * are chosen on StageChooseActivity, and groups, which are ticked inline. initData reads the live
 * id and fires the stage and group requests together. Each response fills its own list, applies
 * any preselection passed in the intent, and renders its rows. Picks made on the sub-screen return
 * through onActivityResult and re-render the stage rows. On complete, hasSelection turns the flags
 * into comma-joined id strings. The lists are then handed back to the caller as a result when no
 * live id was given, or sent to the server by submitSettings.
 */
package com.alvolio.build.ui.live.choose;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.GroupListRequest;
import com.alvolio.build.model.request.LiveSettingRequest;
import com.alvolio.build.model.request.StageListRequest;
import com.alvolio.build.model.response.LivGroupClassModel;
import com.alvolio.build.model.response.LiveStageClassModel;
import com.alvolio.build.model.response.LiveStageModel;
import com.alvolio.build.model.response.ParentUserIdModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AudienceChooseActivity extends BaseActivity {

    @BindView(R.id.iv_stage_right)
    ImageView iv_stage_right;
    @BindView(R.id.iv_group_right)
    ImageView iv_group_right;
    @BindView(R.id.ll_group_content)
    LinearLayout ll_group_content;
    @BindView(R.id.ll_stage_content)
    LinearLayout ll_stage_content;
    @BindView(R.id.ll_stage)
    LinearLayout ll_stage;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    /**
     * Empty or null when the screen is opened without a live session; onClick then returns the
     * lists to the caller instead of saving them.
     */
    private String liveId;
    /**
     * Both lists stay null until their request succeeds, and the selected flags on their items are
     * the one record of the current selection.
     */
    List<LiveStageClassModel> stageList;
    List<LivGroupClassModel> groupList;
    /**
     * Filled only by hasSelection, which must run before submitSettings reads them.
     */
    private List<ParentUserIdModel> selectedParentUsers;
    private String selectedGroupIds;

    @Override
    protected void initData() {
        liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());
        loadStages();
        loadGroups();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            /*选择人*/
            case 1024:
                // Request code 1024 is the one a stage row uses to open StageChooseActivity. The
                // returned copy's flags are copied by index onto the stage with the same number,
                // so its user list must be in the same order as the local one and at least as
                // long.
                if (resultCode == RESULT_OK) {
                    LiveStageClassModel stage = (LiveStageClassModel) data.getSerializableExtra("stageClassModel");
                    for (LiveStageClassModel stageModel : stageList) {
                        if (stageModel.getStage() == stage.getStage()) {
                            if (stageModel.getUserList() != null) {
                                for (int i = 0; i < stageModel.getUserList().size(); i++) {
                                    stageModel.getUserList().get(i).setSelected(stage.getUserList().get(i).isSelected());
                                }
                            }
                            break;
                        }

                    }
                    // Redraws every stage row so the chosen names show, which also expands the
                    // stage section if it was collapsed.
                    showStages();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audience_choose;
    }

    @OnClick({R.id.iv_back, R.id.tv_complete, R.id.ll_stage, R.id.ll_group})
    public void onClick(View view) {
        if (ClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_complete:
                // hasSelection also fills selectedParentUsers and selectedGroupIds, so it must run
                // before submitSettings on this path.
                if (!hasSelection()) {
                    ToastUtils.show(App.getContext(), "请选择成员");
                    return;
                }
                if (TextUtils.isEmpty(liveId)) {
                    // The whole lists go back with their selected flags as Serializable extras;
                    // the caller receives them only if it started this screen for a result.
                    Intent intent = new Intent();
                    intent.putExtra("LiveStageClassModel", (Serializable) stageList);
                    intent.putExtra("LivGroupClassModel", (Serializable) groupList);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else
                    submitSettings();
                break;
            case R.id.ll_stage:
                // Each header toggles its section. If the section has child views it counts as
                // expanded, so they are removed and the down arrow shows; otherwise the rows are
                // rebuilt and the right arrow shows. With an empty or unloaded list showStages
                // adds nothing, so the next tap tries again.
                if (ll_stage_content.getChildCount() > 0) {
                    ll_stage_content.removeAllViews();
                    iv_stage_right.setImageResource(R.drawable.btn_down_arrow);
                } else {
                    showStages();
                    iv_stage_right.setImageResource(R.drawable.btn_right_arrow);
                }
                break;
            case R.id.ll_group:
                if (ll_group_content.getChildCount() > 0) {
                    ll_group_content.removeAllViews();
                    iv_group_right.setImageResource(R.drawable.btn_down_arrow);
                } else {
                    showGroups();
                    iv_group_right.setImageResource(R.drawable.btn_right_arrow);
                }
                break;
        }
    }

    /**
     * Collects the selection in two forms: one ParentUserIdModel per stage with at least one
     * selected user, holding the stage number and its comma-joined ids, and one comma-joined
     * string of selected group ids. For example, stage 2 with users 5 and 7 selected gives {stage
     * 2, "5,7"}, and groups 3 and 8 ticked give "3,8". Returns false only when both are empty.
     */
    private boolean hasSelection() {
        StringBuilder parentUserIds = new StringBuilder();
        selectedParentUsers = new ArrayList<>();
        if (stageList != null) {
            for (LiveStageClassModel stageModel : stageList) {
                if (stageModel.getUserList() != null) {
                    ParentUserIdModel idModel = new ParentUserIdModel();
                    idModel.setStage(stageModel.getStage());
                    for (LiveStageModel user : stageModel.getUserList()) {
                        if (user.isSelected()) {
                            if (TextUtils.isEmpty(parentUserIds))
                                parentUserIds.append(user.getParentUserId());
                            else
                                parentUserIds.append("," + user.getParentUserId());
                        }
                    }
                    // The builder is reset only after a stage with ids, and an empty builder needs
                    // no reset, so ids never carry over from one stage to the next.
                    String pids = parentUserIds.toString();
                    if (!TextUtils.isEmpty(pids)) {
                        idModel.setParentUserIds(pids);
                        selectedParentUsers.add(idModel);
                        parentUserIds = new StringBuilder();
                    }
                }
            }
        }
        /*解析grouid*/
        StringBuilder groupIds = new StringBuilder();
        if (groupList != null) {
            for (LivGroupClassModel groupModel : groupList) {
                if (groupModel.isSelected()) {
                    if (TextUtils.isEmpty(groupIds))
                        groupIds.append(groupModel.getId());
                    else
                        groupIds.append("," + groupModel.getId());
                }
            }
        }
        selectedGroupIds = groupIds.toString();
        /*判断是否什么都没选择*/
        return !(TextUtils.isEmpty(selectedGroupIds) && selectedParentUsers.size() == 0);
    }

    /**
     * Requests the stage list for this live id and the current user; the user id falls back to an
     * empty string when none is stored.
     */
    private void loadStages() {
        StageListRequest stageListRequest = new StageListRequest();
        stageListRequest.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        stageListRequest.setId(liveId);
        RequestSender.getInstance(App.getInstance()).send(stageListRequest, new ResponseCallback<ResultResponse<LiveStageClassModel>>(App.getContext(), "获取邀请阶段列表数据") {
            @Override
            public void onResponse(ResultResponse<LiveStageClassModel> response, int id) {
                // Status 1 with data is the only success case; anything else clears the stage rows
                // and shows a failure toast.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    ll_stage_content.removeAllViews();
                    ToastUtils.show(getContext(), "获取数据失败");
                    return;
                }
                LogUtils.log(tag, response.getMessage());
                stageList = response.getData();
                // Preselection from the intent must be applied after stageList is set and before
                // rendering, or the rows would show the flags as loaded.
                applyStageSelection();
                showStages();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ll_stage_content.removeAllViews();
                ToastUtils.show(getContext(), "获取数据失败");
            }
        });
    }

    /**
     * Sends the selection built by hasSelection for this live id. On status 1 the screen closes
     * without setting a result. On any other status the server's message is shown, and when there
     * is no response a generic failure text is shown.
     */
    private void submitSettings() {
        LiveSettingRequest liveSettingRequest = new LiveSettingRequest();
        liveSettingRequest.setUserId((String) SpUtils.get(AudienceChooseActivity.this, PrefKey.USER_ID.name(), ""));
        liveSettingRequest.setId(liveId);
        liveSettingRequest.setGroupIds(selectedGroupIds);
        liveSettingRequest.setParentUserIdArray(selectedParentUsers);
        RequestSender.getInstance(App.getInstance()).send(liveSettingRequest, new ResponseCallback<ResponseBase>(App.getInstance(), "修改直播室设置") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                if (response == null || response.getStatus() != 1) {
                    if (response != null)
                        ToastUtils.show(getContext(), response.getMessage());
                    else
                        ToastUtils.show(getContext(), "修改失败");
                    return;
                }
                LogUtils.log(tag, response.getMessage());
                onBackPressed();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are logged and shown, and the screen stays open.
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(getContext(), "修改失败");
            }
        });
    }

    /**
     * Follows the same flow as loadStages for the group list. The two requests run independently,
     * so either may finish first, and each touches only its own list and container.
     */
    private void loadGroups() {
        GroupListRequest groupListRequest = new GroupListRequest();
        groupListRequest.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        groupListRequest.setId(liveId);
        RequestSender.getInstance(App.getInstance()).send(groupListRequest, new ResponseCallback<ResultResponse<LivGroupClassModel>>(App.getContext(), "获取群组列表数据") {
            @Override
            public void onResponse(ResultResponse<LivGroupClassModel> response, int id) {
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    ll_group_content.removeAllViews();
                    ToastUtils.show(getContext(), "获取数据失败");
                    return;
                }
                LogUtils.log(tag, response.getMessage());
                groupList = response.getData();
                applyGroupSelection();
                showGroups();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ll_group_content.removeAllViews();
                ToastUtils.show(getContext(), "获取数据失败");
            }
        });
    }

    /**
     * Rebuilds all stage rows from stageList, or leaves the container as it is when the list is
     * null or empty. Each row opens StageChooseActivity for its stage with request code 1024. Each
     * row also shows the selected users' names joined by "、", hidden when no user is selected.
     */
    private void showStages() {
        if (stageList == null || stageList.size() == 0)
            return;
        ll_stage_content.removeAllViews();
        for (final LiveStageClassModel stage : stageList) {
            View view = getLayoutInflater().inflate(R.layout.layout_audience_stage_item, null);
            LinearLayout ll_choose = (LinearLayout) view.findViewById(R.id.ll_choose);
            ll_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AudienceChooseActivity.this, StageChooseActivity.class);
                    intent.putExtra("stageClassModel", stage);
                    startActivityForResult(intent, 1024);
                }
            });
            TextView tv_stage = (TextView) view.findViewById(R.id.tv_stage);
            TextView tv_choose_man = (TextView) view.findViewById(R.id.tv_choose_man);
            tv_stage.setText(stage.getStageName());
            if (stage.getUserList() != null) {
                String str = "";
                for (LiveStageModel user : stage.getUserList()) {
                    if (!user.isSelected())
                        continue;
                    str = str + user.getUserName() + "、";
                    // The length check runs after appending, so the summary can pass 30 characters
                    // by one name: with 12-character names plus the separator, three names reach
                    // 39 and the loop stops there.
                    if (str.length() > 30)
                        break;
                }
                if (TextUtils.isEmpty(str))
                    tv_choose_man.setVisibility(View.GONE);
                else {
                    tv_choose_man.setVisibility(View.VISIBLE);
                    tv_choose_man.setText(str);
                }
            } else
                tv_choose_man.setVisibility(View.GONE);
            ll_stage_content.addView(view);
        }

    }

    /**
     * Applies the "parentUserId" extra, in the shape hasSelection builds, to freshly loaded
     * stages. A user is selected when their id is one of the ids in the comma list for their stage.
     * Stages absent from the extra keep their flags as loaded, and nothing changes when the extra
     * is missing or empty.
     */
    private void applyStageSelection() {
        List<ParentUserIdModel> parentUserIdModels = (List<ParentUserIdModel>) getIntent().getSerializableExtra("parentUserId");
        if (parentUserIdModels == null || parentUserIdModels.size() == 0)
            return;
        // When the extra lists the same stage more than once, each matching entry is applied in
        // turn, so the last one decides the flags.
        for (LiveStageClassModel stageModel : stageList) {
            for (ParentUserIdModel idModel : parentUserIdModels)
                if (stageModel.getStage() == idModel.getStage()) {
                    if (stageModel.getUserList() != null) {
                        for (LiveStageModel user : stageModel.getUserList()) {
                            if (!TextUtils.isEmpty(idModel.getParentUserIds())
                                    && containsId(idModel.getParentUserIds(), user.getParentUserId()))
                                user.setSelected(true);
                            else
                                user.setSelected(false);
                        }
                    }
                }
        }
    }

    /**
     * Rebuilds all group rows. Tapping a row's left part opens GroupDetailActivity with that
     * group, and the checkbox writes straight into the group's selected flag. The member summary
     * lists every member, not only selected ones, with the same 30-character cut as showStages.
     */
    private void showGroups() {
        if (groupList == null || groupList.size() == 0)
            return;
        ll_group_content.removeAllViews();
        for (final LivGroupClassModel group : groupList) {
            View view = getLayoutInflater().inflate(R.layout.layout_audience_group_item, null);
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
            TextView tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
            TextView tv_choose_group = (TextView) view.findViewById(R.id.tv_choose_group);
            CheckBox cb_select = (CheckBox) view.findViewById(R.id.cb_select);
            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AudienceChooseActivity.this, GroupDetailActivity.class);
                    intent.putExtra("LivGroupClassModel", group);
                    startActivity(intent);
                }
            });
            tv_group_name.setText(group.getName());
            cb_select.setTag(group.getId());
            // The listener is set before the first setChecked below, so that call also fires it
            // and writes the same value back into the group.
            cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    LogUtils.log("是否选择：" + b);
                    group.setSelected(b);
                }
            });
            if (group.isSelected())
                cb_select.setChecked(true);
            else
                cb_select.setChecked(false);
            if (group.getUserList() != null) {
                String str = "";
                for (LiveStageModel stage : group.getUserList()) {
                    str = str + stage.getUserName() + "、";
                    if (str.length() > 30)
                        break;
                }
                if (TextUtils.isEmpty(str))
                    tv_choose_group.setText("");
                else
                    tv_choose_group.setText(str);
            } else
                tv_choose_group.setText("");
            ll_group_content.addView(view);
        }

    }

    /**
     * Marks each group whose id is one of the ids in the comma-joined "groupIds" extra. With no extra,
     * the loaded flags stay.
     */
    private void applyGroupSelection() {
        /*如果没有选择群成员，返回*/
        String selectedGroupIds = getIntent().getStringExtra("groupIds");
        // A non-empty extra overwrites every group's flag, so groups not listed in it are cleared.
        if(TextUtils.isEmpty(selectedGroupIds))
            return;
        for(LivGroupClassModel group:groupList){
            group.setSelected(containsId(selectedGroupIds, group.getId()));
        }

    }

    /**
     * Matches each comma-separated part exactly, so "5,70" contains "70" but not "7". A null id
     * never matches, and ids must not be null.
     */
    private static boolean containsId(String ids, String id) {
        for (String part : ids.split(",")) {
            if (part.equals(id))
                return true;
        }
        return false;
    }

}
