/*
 * Lets the user pick which stages, classes and groups to invite to a live room. It works in two
 * modes: creating a room (show type 1020, no room id) or editing an existing room (show type 1021
 * with its id). The stage tree lives in stageList and is shared with the inner LiveStageAdapter,
 * whose toggle clicks cascade selection down to classes and groups. The tree is loaded from the
 * LIVE_STAGE preference or from the server, and passes through that same preference to and from
 * ClassListChooseActivity. On completion it is either written back there for LiveCreateActivity to
 * read, or sent to the server as the room's new group list.
 */
package com.alvolio.build.ui.live.choose;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.LiveSettingRequest;
import com.alvolio.build.model.request.LiveStuSelListRequest;
import com.alvolio.build.model.response.LiveClassModel;
import com.alvolio.build.model.response.LiveGroupModel;
import com.alvolio.build.model.response.LiveStageItemContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.GsonUtil;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 创建直播间，选择响应成员
 */
public class StudentChooseActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Made visible once data is shown; in edit mode its text becomes the save label.
     */
    @BindView(R.id.tv_complete)
    TextView tv_complete;

    /**
     * Stage, class and group tree whose selected flags and invite counts hold the user's choices.
     * The adapter changes these objects in place, and the whole list is replaced after each
     * network load or return from the class screen.
     */
    private List<LiveStageItemContent> stageList;
    /**
     * Read from the SHOW_TYPE extra, defaulting to 0. 1021 means editing an existing room. 1020
     * means the create flow, which also makes the back key discard the cached selection. Other
     * values follow the create path but keep the cache on back.
     */
    private int showType;
    /**
     * Set only in edit mode; onClick uses whether it is empty to choose between caching the list
     * and saving to the server.
     */
    private String liveId;//更改直播间设置时传入

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_choose;
    }

    @Override
    protected void initData() {
        rv_content.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv_content.setHasFixedSize(true);

        showType = getIntent().getIntExtra(PrefKey.SHOW_TYPE.name(), 0);

        // Edit mode fetches fresh data for the room id and ignores any cached tree.
        if (showType == 1021){//更改直播间设置，列表数据从网络获取
            liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());
            requestStudentList(liveId);
        }else {
            // The create flow prefers the tree cached under LIVE_STAGE, which still holds earlier
            // choices when the screen is reopened before the room is created.
            String msg = (String) PreferenceUtils.get(StudentChooseActivity.this, PrefKey.LIVE_STAGE.name(), "");
            stageList = (List<LiveStageItemContent>) GsonUtil.getInstance().fromJson2(msg, new TypeToken<ArrayList<LiveStageItemContent>>() {
            }.getType());
            if (stageList == null) {//缓存为空时，从网络获取数据
                requestStudentList(null);
            } else {//有缓存数据时，使用缓存数据
                bindAudioService();
            }
        }
    }

    //获取年级、班级、分组的列表
    private void requestStudentList(String liveId) {
        LiveStuSelListRequest liveStuListRequest = new LiveStuSelListRequest();
        liveStuListRequest.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        // The room id is attached only when non-empty, so a create-flow request asks for the list
        // without any room context.
        if (!TextUtils.isEmpty(liveId)){
            liveStuListRequest.setId(liveId);
        }
        RequestSender.getInstance(App.getInstance()).send(liveStuListRequest, new ResponseCallback<ResultResponse<LiveStageItemContent>>(App.getAppContext(), "获取邀请学员选择列表数据") {
            @Override
            public void onResponse(ResultResponse<LiveStageItemContent> object, int id) {
                ResultResponse<LiveStageItemContent> response = (ResultResponse<LiveStageItemContent>) object;
                handleStageList(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "获取数据失败");
            }

            public void handleStageList(ResultResponse<LiveStageItemContent> response, int timeid) {
                // Status 1 is the only success value: the returned list replaces stageList and the
                // adapter is rebuilt. Any other status, or a null response, leaves the screen as
                // it was and only shows a toast.
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    stageList = response.getData();
                    bindAudioService();
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * Sets the title, shows the complete button and attaches a new adapter over the current
     * stageList. It runs after every data load, so each call rebinds the list rather than
     * refreshing the previous adapter.
     */
    private void bindAudioService() {
        tv_title.setText("选择营");
        if (showType == 1021){
            tv_complete.setVisibility(View.VISIBLE);//修改直播间，确认
            tv_complete.setText("保存");
        }else {
            tv_complete.setVisibility(View.VISIBLE);
        }

        LiveStageAdapter liveStageAdapter = new LiveStageAdapter(App.getAppContext(), stageList, true);
        rv_content.setAdapter(liveStageAdapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {//后退
            onBackPressed();
        } else if (id == R.id.tv_complete) {//完成
            // An empty liveId means the create flow. The selection is handed back by writing the
            // tree to LIVE_STAGE, which LiveCreateActivity reads when this screen returns; an
            // empty list is not written.
            if (TextUtils.isEmpty(liveId)){//创建直播间
                if (stageList != null && stageList.size() != 0) {
                    PreferenceUtils.put(StudentChooseActivity.this, PrefKey.LIVE_STAGE.name(), GsonUtil.getInstance().toJson2(stageList));
                }
                // Calling super skips this class's onBackPressed override, which in the create
                // flow would delete the cache just written.
                super.onBackPressed();
            }else {//修改直播间设置（更新班级列表）
                initActivity();
            }
        }
    }

    /**
     * Collects the id of every selected group across all stages and classes, each followed by a
     * comma; for example, selected groups 7 and 9 give "7,9,". Stages or classes with null or
     * empty child lists are skipped. With nothing selected, the screen closes without contacting
     * the server.
     */
    private void initActivity() {
        String select = "";//已选择的分组的id
        StringBuilder builderId = new StringBuilder();
        if (stageList != null) {
            for (LiveStageItemContent item : stageList) {
                if (item.getClassList() == null || item.getClassList().size() == 0) {
                    continue;
                }
                for (LiveClassModel liveClass : item.getClassList()) {
                    if (liveClass.getGroupList() == null || liveClass.getGroupList().size() == 0) {
                        continue;
                    }
                    for (LiveGroupModel group : liveClass.getGroupList()) {
                        if (group.isSelected()){
                            builderId.append(group.getGroupId()).append(",");
                        }
                    }
                }
            }
        }
        select = builderId.toString();
        if (TextUtils.isEmpty(select)){
            super.onBackPressed();
        }else {
            saveLiveSettings(select);
        }
    }

    /**
     * 保存直播间设置
     */
    private void saveLiveSettings(String classIds) {
        LiveSettingRequest submitRequest = new LiveSettingRequest();
        submitRequest.setUserId((String) PreferenceUtils.get(StudentChooseActivity.this, PrefKey.USER_ID.name(), ""));
        // The comma-joined group ids from initActivity go out as the class id list, together with
        // the user id from preferences and the room id being edited.
        submitRequest.setClassIds(classIds);
        submitRequest.setId(liveId);
        RequestSender.getInstance(App.getInstance()).send(submitRequest, new ResponseCallback<ResponseBase>(App.getInstance(), "修改直播室设置") {
            @Override
            public void onResponse(ResponseBase object, int id) {
                ResponseBase response = (ResponseBase) object;
                handleSaveResult(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "修改失败");
            }

            public void handleSaveResult(ResponseBase response, int timeid) {
                // On success, result code 1021 is set for the caller and the screen closes through
                // StudentChooseActivity.super, bypassing the override. On failure the screen stays
                // open and shows the server message, or a fixed text when there is no response.
                if (response != null && response.getStatus() == 1) {
                    setResult(1021);
                    StudentChooseActivity.super.onBackPressed();
                } else {
                    if (response != null) {
                        ToastUtils.showToast(getContext(), response.getMessage());
                    } else {
                        ToastUtils.showToast(getContext(), "修改失败");
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In the create flow, leaving by back removes the cached tree, so LiveCreateActivity finds
        // an empty cache when this screen returns; the complete button avoids this by calling
        // super directly.
        if (showType == 1020) {
            PreferenceUtils.remove(StudentChooseActivity.this, PrefKey.LIVE_STAGE.name());
        }
        super.onBackPressed();
    }

    /**
     * Renders one row per stage with its name, invite count and a selection toggle. As an inner
     * class it reads and writes the outer screen's stageList.
     */
    public class LiveStageAdapter extends CommonBaseAdapter<LiveStageItemContent> {

        public LiveStageAdapter(Context context, List<LiveStageItemContent> datas, boolean isInit) {
            super(context, datas, isInit);
        }

        @Override
        protected void convert(BaseViewHolder holder, final LiveStageItemContent content, final int position) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            ImageView iv_choosed = (ImageView) holder.getView(R.id.iv_choosed);

            String stageName = content.getStageName();
            String stageStr;
            // A positive invite count is shown in blue through an HTML font tag. For stage A with
            // 3 of 10 invited, the text is A（3/10） with the 3 coloured; zero or less shows as
            // A（0/10）.
            if (content.getInviteCount() > 0) {
                stageStr = stageName + "（<font color='#007AFF'>" + content.getInviteCount() + "</font>/" + content.getCount() + "）";
            } else {
                stageStr = stageName + "（0/" + content.getCount() + "）";
            }
            tv_name.setText(Html.fromHtml(stageStr));

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    // The whole tree, including toggles not yet saved, is written to LIVE_STAGE
                    // before ClassListChooseActivity opens with this row's position.
                    // onActivityResult rereads the same key when that screen returns.
                    if (stageList != null && stageList.size() != 0) {
                        PreferenceUtils.put(StudentChooseActivity.this, PrefKey.LIVE_STAGE.name(), GsonUtil.getInstance().toJson2(stageList));
                    }

                    Intent intent = new Intent(StudentChooseActivity.this, ClassListChooseActivity.class);
                    Logger.error("选择 position："+position);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 1022);
                }
            });

            iv_choosed.setSelected(content.isSelected());
            iv_choosed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a stage sets its invite count to its full count, and clearing it
                    // sets the count to 0. The same flag is then pushed down to every class and
                    // group beneath it, and each class likewise gets its full count or 0.
                    content.setSelected(!content.isSelected());

                    content.setInviteCount(content.isSelected() ? content.getCount() : 0);

                    // The refresh can run before the cascade because a row only displays
                    // stage-level fields.
                    notifyDataSetChanged();//通知数据集发生改变

                    // A stage without classes stops here, after its own flag and count have
                    // changed.
                    if (content.getClassList() == null || content.getClassList().size() == 0) {
                        return;
                    }

                    for (LiveClassModel liveClass : content.getClassList()) {
                        liveClass.setSelected(content.isSelected());
                        if (content.isSelected()) {
                            liveClass.setInviteCount(liveClass.getCount());
                        } else {
                            liveClass.setInviteCount(0);
                        }

                        if (liveClass.getGroupList() == null || liveClass.getGroupList().size() == 0) {
                            continue;
                        }
                        for (LiveGroupModel group : liveClass.getGroupList()) {
                            group.setSelected(content.isSelected());
                        }

                    }
                }
            });

        }

        @Override
        protected int getLayoutRes(int viewType) {
            return R.layout.rv_stu_choose_list_item;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the class screen reloads the tree from LIVE_STAGE and rebuilds the
        // adapter, so whatever that key holds then replaces stageList.
        if (requestCode == 1022) {//选择邀请人后回调
            String msg = (String) PreferenceUtils.get(StudentChooseActivity.this, PrefKey.LIVE_STAGE.name(), "");
            stageList = (List<LiveStageItemContent>) GsonUtil.getInstance().fromJson2(msg, new TypeToken<ArrayList<LiveStageItemContent>>() {
            }.getType());
            bindAudioService();
        }
    }

}
