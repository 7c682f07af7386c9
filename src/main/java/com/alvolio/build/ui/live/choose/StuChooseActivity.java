/*
 * Lets the user pick which students to invite by walking a three-level tree of stages, their
 * classes and the classes' groups, one level at a time in a single RecyclerView. The level on
 * screen is known from the adapter currently set and from the title text, while stageIndex and
 * classIndex remember which stage and class were opened. Ticking a stage or class pushes the
 * selection down to all its children, while group toggles and leaving the class level push counts
 * back up. With show type 1021 the tree is fetched for a live room and the ticked group ids are
 * saved back to it. Otherwise the tree is read from preferences, falling back to a request when
 * none is stored, and written back there when leaving the stage level.
 */
package com.alvolio.build.ui.live.choose;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.LiveCloseDialog;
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
import com.alvolio.build.utils.GsonUtil;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PinyinUtil;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *选择邀请学员的界面
 */
public class StuChooseActivity extends BaseActivity {
    private static final String TAG = "StuChooseActivity";


    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_complete)
    TextView tv_complete;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.search)
    EditText search;

    /**
     * Whole stage, class and group tree. Every adapter is built over lists taken from it, so a
     * tick made at one level is seen when another level is shown.
     */
    private List<LiveStageItemContent> stageList;
    private PinyinUtil pinyinHelper = PinyinUtil.getInstance();
    /**
     * Position of the opened class within the full class list of the opened stage, not within a
     * filtered list. It stays -1 until a group list has been shown.
     */
    private int classIndex = -1;    //当前班的索引
    /**
     * Stays -1 until a class list has been shown. Filtering, select-all and group toggles all
     * index stageList with it.
     */
    private int stageIndex = -1;    //当前营的索引
    private String liveId;      //直播室id
    /**
     * 1021 means editing a live room's invitees: the data is fetched for liveId, a save button is
     * shown, and leaving asks whether to save.
     */
    private int showType ;      //显示类型
    private TextWatcher searchWatcher;      //搜索框的内容监听


    @Override
    protected void initData() {
        //班列表整体展示
        rv_content.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv_content.setHasFixedSize(true);

        //搜索监听
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.info("TAG", "onTextChanged");
                filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // The default of 0 sends the activity down the preferences path.
        showType = getIntent().getIntExtra(PrefKey.SHOW_TYPE.name(), 0);
        if (showType == 1021) {
            liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());
            requestStudents(liveId);        //请求我有的学生
        } else {
            // Tree stored by onBackPressed on an earlier visit. When fromJson2 yields null, a
            // request is made instead.
            String stageJson = (String) PreferenceUtils.get(this, PrefKey.LIVE_STAGE.name(), "");
            stageList = GsonUtil.getInstance().fromJson2(stageJson, new TypeToken<ArrayList<LiveStageItemContent>>() {
            }.getType());
            if (stageList == null) {
                requestStudents(null);
            } else {

                // A stored tree already exists, so the stage level is shown at once.
                bindAudioService();
            }
        }


    }


    /**
     * 根据关键字过滤列表
     * @param filterKey
     */
    private void filterList(String filterKey) {
        // There is nothing to filter before the data arrives.
        if (stageList == null || stageList.size() == 0) {
            return;
        }
        // The title text set by showClassList or showGroupList tells which level is shown. The
        // stage level has no branch, so nothing is filtered there.
        if(TextUtils.equals("选择班" ,tv_title.getText().toString())) {
            List<LiveClassModel> filterList = new ArrayList<>();
            List<LiveClassModel> originList = stageList.get(stageIndex).getClassList();
            if (TextUtils.isEmpty(filterKey)) {
                filterList = stageList.get(stageIndex).getClassList();
            } else {
                filterList.clear();
                for (LiveClassModel liveClass : originList) {
                    // A class is kept when its name contains the key anywhere or its pinyin starts
                    // with it. For example, key "zh" keeps a class whose pinyin begins with "zh"
                    // even if the name itself has no such letters.
                    if (liveClass.getClassName().indexOf(filterKey) != -1 ||
                            pinyinHelper.getPinyin(liveClass.getClassName()).startsWith(filterKey)) {
                        //名称中含有该关键字，或名称转换后的拼音以该关键字开头，则显示
                        filterList.add(liveClass);
                    }
                }
            }
            // A new adapter is built over the filtered list. Its items are the same model objects,
            // so ticking one still updates the tree.
            LiveClassAdapter classAdapter = new LiveClassAdapter(App.getAppContext(), filterList, true);
            rv_content.setAdapter(classAdapter);
        } else if(TextUtils.equals("选择组" ,tv_title.getText().toString())){
            List<LiveGroupModel> filterList = new ArrayList<>();
            // Groups come from the class opened last, which showGroupList recorded in classIndex.
            List<LiveGroupModel> groupList = stageList.get(stageIndex).getClassList().get(classIndex).getGroupList();
            if (TextUtils.isEmpty(filterKey)) {
                filterList = stageList.get(stageIndex).getClassList().get(classIndex).getGroupList();
            } else {
                filterList.clear();
                for (LiveGroupModel liveGroup : groupList) {
                    if (liveGroup.getGroupName().indexOf(filterKey )!= -1 ||
                            pinyinHelper.getPinyin(liveGroup.getGroupName()).startsWith(filterKey)) {
                        //名称中含有该关键字，或名称转换后的拼音以该关键字开头，则显示
                        filterList.add(liveGroup);
                    }
                }
            }
            LiveGroupAdapter groupAdapter = new LiveGroupAdapter(App.getAppContext(), filterList, true);
            rv_content.setAdapter(groupAdapter);
        }
    }

    /**
     * 请求学生
     */
    private void requestStudents(String liveId) {
        LiveStuSelListRequest liveLiveStuRequest = new LiveStuSelListRequest();
        liveLiveStuRequest.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        // The id is sent only when present; the preferences fallback passes null.
        if (!TextUtils.isEmpty(liveId)) {
            liveLiveStuRequest.setId(liveId);

        }
        // The answer arrives in a callback. Until then stageList keeps its old value and no
        // adapter is set.
        RequestSender.getInstance(App.getInstance()).send(liveLiveStuRequest, new ResponseCallback<ResultResponse<LiveStageItemContent>>(App.getAppContext(), "获取邀请学员选择列表数据") {
            @Override
            public void onResponse(ResultResponse<LiveStageItemContent> o, int i) {
                handleStageResponse((ResultResponse<LiveStageItemContent>) o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure stageList stays null, so back simply leaves the screen.
                Logger.error(TAG, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "获取数据失败");
            }

            public void handleStageResponse(ResultResponse<LiveStageItemContent> response, int requestCode) {
                // Status 1 marks success. The returned data replaces the tree and the stage level
                // is shown.
                if (response != null && response.getStatus() == 1) {
                    Logger.error(TAG, response.getMessage());


                    stageList = response.getData();
                    bindAudioService();
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void bindAudioService() {
        // Shows the top stage level. The watcher is removed before the text is cleared so clearing
        // does not run filterList, and it is not re-added because stages are not searchable.
        tv_title.setText("选择营");
        ll_search.setVisibility(View.GONE);
        search.removeTextChangedListener(searchWatcher);
        search.setText("");
        // Only the live-room mode offers a save button at this level.
        if (showType == 1021) {
            tv_complete.setVisibility(View.VISIBLE);
            tv_complete.setText("保存");
        } else {
            tv_complete.setVisibility(View.GONE);
        }
        LiveStageAdapter classAdapter = new LiveStageAdapter(App.getAppContext(), stageList, true);
        rv_content.setAdapter(classAdapter);
    }

    /**
     * 营中的班列表
     */
    private void showClassList(int stageIndex) {
        tv_title.setText("选择班");
        ll_search.setVisibility(View.VISIBLE);
        // The watcher is detached, the text cleared, then the watcher reattached. This keeps the
        // clear from running filterList against the old stageIndex.
        search.removeTextChangedListener(searchWatcher);
        search.setText("");
        search.addTextChangedListener(searchWatcher);
        tv_complete.setVisibility(View.GONE);
        LiveClassAdapter classAdapter = new LiveClassAdapter(App.getAppContext(), stageList.get(stageIndex).getClassList(), true);
        rv_content.setAdapter(classAdapter);
        // When returning to the same stage from its group list, the list scrolls back to the class
        // that was opened. The check reads the old stageIndex, so it must run before the field is
        // updated below.
        if (this.classIndex != -1 && this.stageIndex == stageIndex) {
            rv_content.smoothScrollToPosition(this.classIndex);
        }
        this.stageIndex = stageIndex;
    }

    /**
     * 显示班中的组列表
     */
    private void showGroupList(final LiveClassModel liveClass) {
        tv_title.setText("选择组");
        ll_search.setVisibility(View.VISIBLE);
        search.removeTextChangedListener(searchWatcher);
        search.setText("");
        search.addTextChangedListener(searchWatcher);
        int classIndex = -1;    //默认为-1 (选中列表中找不到该班的时候为-1)
        // The class is looked up by id in the stage's full list because the tapped row may come
        // from a filtered list whose positions differ. For example, the only match of a filter
        // sits at row 0 while the class may be at index 3.
        List<LiveClassModel> classList = stageList.get(stageIndex).getClassList();
        if (classList != null || classList.size() != 0) {
            for (int i = 0; i < classList.size(); i++) {
                LiveClassModel model = classList.get(i);
                if (TextUtils.equals(liveClass.getClassId(), model.getClassId())) {     //找到班的位置
                    classIndex = i;
                    break;
                }
            }
        }

        // Only a class that was found becomes the current class and turns the button into
        // select-all.
        if (classIndex != -1) {
            this.classIndex = classIndex;
            tv_complete.setVisibility(View.VISIBLE);
            tv_complete.setText("全选");
            LiveGroupAdapter groupAdapter = new LiveGroupAdapter(App.getAppContext(), stageList.get(stageIndex).getClassList().get(this.classIndex).getGroupList(), true);
            rv_content.setAdapter(groupAdapter);
        } else {
            ToastUtils.showToast(App.getAppContext(), "当前营没有组");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_stu_choose;
    }


    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_complete:
                // One button serves both modes. Its current text, set by bindAudioService or
                // showGroupList, picks the action.
                if ("保存".equals(tv_complete.getText().toString())) {
                    initActivity();
                } else if ("全选".equals(tv_complete.getText().toString())) {
                    LiveClassModel liveClassModel = stageList.get(stageIndex).getClassList().get(classIndex);
                    // The class's invite count becomes its full count, which makes the equality
                    // below true and ticks the class, and every group is ticked. The stage count
                    // is refreshed only when leaving the class level.
                    liveClassModel.setInviteCount(liveClassModel.getCount());
                    liveClassModel.setSelected(liveClassModel.getInviteCount() == liveClassModel.getCount());
                    for (LiveGroupModel liveGroupModel : liveClassModel.getGroupList()) {
                        liveGroupModel.setSelected(true);
                    }
                    rv_content.getAdapter().notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 收集选中组的id并保存，没有选中时直接返回
     */
    private void initActivity() {
        // Walks every stage, class and group and joins the ids of ticked groups, each followed by
        // a comma. For example, ticked groups g1 and g3 give "g1,g3,". Null class or group lists
        // are skipped.
        StringBuilder sb = new StringBuilder();
        if (stageList != null) {
            for (LiveStageItemContent liveStage : stageList) {
                if (liveStage.getClassList() == null) {
                    continue;
                }
                for (LiveClassModel liveClassModel : liveStage.getClassList()) {
                    if (liveClassModel.getGroupList() == null) {
                        continue;
                    }
                    for (LiveGroupModel liveGroupModel : liveClassModel.getGroupList()) {
                        if (liveGroupModel.isSelected()) {
                            sb.append(liveGroupModel.getGroupId()).append(",");
                        }
                    }
                }
            }
        }
        String classIds = sb.toString();
        // When nothing is ticked the screen closes without a request. super is called so the save
        // dialog in onBackPressed does not appear again.
        if (TextUtils.isEmpty(classIds)) {
            super.onBackPressed();
        } else {
            saveSettings(classIds);
        }
    }

    /**
     * 更新班级id
     */
    private void saveSettings(String classIds) {
        final LiveSettingRequest request = new LiveSettingRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setClassIds(classIds);
        // liveId is set only in show type 1021, the only mode that shows the save button or the
        // save dialog.
        request.setId(liveId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getInstance(), "修改直播室设置") {

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                Logger.error(TAG, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "修改失败");
            }

            @Override
            public void onResponse(ResponseBase response, int requestCode) {
                handleSaveResponse((ResponseBase) response, requestCode);
            }

            public void handleSaveResponse(ResponseBase response, int requestCode) {
                if (response != null && response.getStatus() == 1) {
                    // Success is reported to the starting screen with 1021. super.onBackPressed
                    // skips this class's level-by-level back handling.
                    setResult(1021);
                    StuChooseActivity.super.onBackPressed();
                } else if (response != null) {
                    ToastUtils.showToast(getContext(), response.getMessage());
                } else {
                    ToastUtils.showToast(getContext(), "修改失败");
                }
            }
        });
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Back walks up one level at a time, and the adapter type tells the level. When nothing
        // has loaded, the screen closes at once.
        if (stageList == null){
            super.onBackPressed();
            return;
        } else if (rv_content.getAdapter() instanceof LiveStageAdapter) {
            // Leaving the stage level in live-room mode asks whether to save. The right button
            // saves through initActivity, and the left leaves without saving.
            if (showType == 1021) {
                LiveCloseDialog dialog = new LiveCloseDialog();
                dialog.setTitle("是否保存此次操作？");
                dialog.setButtonTexts("不保存", "保存");
                dialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(DialogFragment dialog) {
                        StuChooseActivity.super.onBackPressed();
                    }

                    @Override
                    public void onRightClick(DialogFragment dialog) {
                        initActivity();
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            } else {
                // In the other mode the edited tree, with its ticks, is stored so initData can
                // restore it next time.
                if (stageList != null  && stageList.size() != 0 ) {
                    PreferenceUtils.put(StuChooseActivity.this, PrefKey.LIVE_STAGE.name(), GsonUtil.getInstance().toJson2(stageList));
                }
                super.onBackPressed();
            }
        } else if (rv_content.getAdapter() instanceof LiveClassAdapter) {
            // Class-level changes are folded into the stage counts before the stage list is drawn
            // again.
            refreshStageCounts();
            bindAudioService();
        } else {
            // The group level goes back to the classes of the current stage. Stage counts are not
            // refreshed here, since the stage list is not shown.
            showClassList(stageIndex);
        }
    }


    /**
     * 年级选中结果更新（原因是选中状态嵌套）
     */
    private void refreshStageCounts() {
        // No stage has been opened yet, so there is nothing to update.
        if (stageIndex == -1) {
            return;
        }
        List<LiveClassModel> classList = stageList.get(stageIndex).getClassList();
        if (classList != null) {
            // The stage's invite count becomes the number of ticked classes. For example, with 2
            // of 4 classes ticked and a stage count of 4, the stage shows 2/4 and stays unticked;
            // with all 4 ticked it becomes ticked.
            int count = 0;
            for (LiveClassModel classModel : classList) {
                if (classModel.isSelected()) {
                    ++count;
                }
            }
            stageList.get(stageIndex).setInviteCount(count);
            stageList.get(stageIndex).setSelected(count == stageList.get(stageIndex).getCount());
        }

    }



    /**
     * 年级Adapter
     */
    public class LiveStageAdapter extends CommonBaseAdapter<LiveStageItemContent> {

        public LiveStageAdapter(Context context, List<LiveStageItemContent> datas, boolean isClick) {

            super(context, datas, isClick);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final LiveStageItemContent itemContent, final int position) {
            final TextView tvname = (TextView) viewHolder.getView(R.id.tv_name);
            final ImageView choose = (ImageView) viewHolder.getView(R.id.iv_choosed);
            String text = itemContent.getStageName();
            // The label shows ticked over total, e.g. name（3/10）with the 3 in blue. A zero count
            // is drawn without colour.
            tvname.setText(Html.fromHtml(itemContent.getInviteCount() > 0 ? (text + "（<font color='#457CFD'>" + itemContent.getInviteCount() + "</font>/" + itemContent.getCount() + "）") :
                    (text + "（0/" + itemContent.getCount() + "）")));
            // Tapping the name or the enter arrow opens the stage's class list. The position
            // indexes stageList directly because the stage level is never filtered.
            tvname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClassList(position);
                }
            });
            viewHolder.setOnClickListener(R.id.iv_enter, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClassList(position);
                }
            });
            choose.setSelected(itemContent.isSelected());
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling a stage sets its invite count to all or nothing and copies the
                    // state down to every class and group, so the lower levels agree when they are
                    // opened.
                    itemContent.setSelected(!itemContent.isSelected());
                    itemContent.setInviteCount(itemContent.isSelected() ? itemContent.getCount() : 0);
                    // Only the stage rows are redrawn; the classes and groups below are not on
                    // screen.
                    notifyDataSetChanged();
                    if (itemContent.getClassList() != null) {
                        for (LiveClassModel liveClassModel : itemContent.getClassList()) {
                            liveClassModel.setSelected(itemContent.isSelected());
                            if (itemContent.isSelected()) {
                                liveClassModel.setInviteCount(liveClassModel.getCount());
                            } else {
                                liveClassModel.setInviteCount(0);
                            }
                            if (liveClassModel.getGroupList() != null) {
                                for (LiveGroupModel groupModel : liveClassModel.getGroupList()) {
                                    groupModel.setSelected(itemContent.isSelected());
                                }
                            }
                        }
                    }
                }
            });
        }



        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_stu_choose_list_item;
        }

    }

    /**
     * 班级Adapter
     */
    public class LiveClassAdapter extends CommonBaseAdapter<LiveClassModel> {

        public LiveClassAdapter(Context context, List<LiveClassModel> datas, boolean isClick) {

            super(context, datas, isClick);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final LiveClassModel classModel, int position) {
            final TextView tvname = (TextView) viewHolder.getView(R.id.tv_name);
            final ImageView choose = (ImageView) viewHolder.getView(R.id.iv_choosed);
            String className = classModel.getClassName();
            // Uses the same ticked-over-total label as the stage row.
            tvname.setText(Html.fromHtml(classModel.getInviteCount() > 0 ? (className + "（<font color='#457CFD'>" + classModel.getInviteCount() + "</font>/" + classModel.getCount() + "）") :
                    (className + "（0/" + classModel.getCount() + "）")));
            tvname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The class is passed rather than the position, so showGroupList can find it
                    // in the full list.
                    showGroupList(classModel);
                }
            });
            viewHolder.setOnClickListener(R.id.iv_enter, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupList(classModel);
                }
            });
            choose.setSelected(classModel.isSelected());
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the whole class: its invite count becomes full or zero and every
                    // group gets the same state. The stage's count is recomputed by
                    // refreshStageCounts when this level is left.
                    classModel.setSelected(!classModel.isSelected());
                    classModel.setInviteCount(classModel.isSelected() ? classModel.getCount() : 0);
                    notifyDataSetChanged();
                    if (classModel.getGroupList() != null) {
                        for (LiveGroupModel groupModel : classModel.getGroupList()) {
                            groupModel.setSelected(classModel.isSelected());
                        }
                    }
                }
            });
        }



        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_stu_choose_list_item;
        }

    }

    /**
     * 组Adapter
     */
    public class LiveGroupAdapter extends CommonBaseAdapter<LiveGroupModel> {

        public LiveGroupAdapter(Context context, List<LiveGroupModel> datas, boolean isClick) {

            super(context, datas, isClick);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final LiveGroupModel groupModel, int position) {
            final ImageView choose = (ImageView) viewHolder.getView(R.id.iv_choosed);
            final TextView tvname = (TextView) viewHolder.getView(R.id.tv_name);
            viewHolder.setText(R.id.tv_name, groupModel.getGroupName());
            // Groups are the last level, so the enter arrow is hidden.
            viewHolder.setVisibility(R.id.iv_enter, View.GONE);
            choose.setSelected(groupModel.isSelected());
            tvname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroupSelection(groupModel, choose);
                }
            });
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroupSelection(groupModel, choose);
                }
            });
        }


        /**
         * Flips one group and moves its class's invite count by one. For example, with a count of
         * 5 and an invite count of 4, ticking a group gives 5 and ticks the class; unticking it
         * gives 4 and unticks the class. The icon is updated directly instead of redrawing the
         * list.
         */
        private void toggleGroupSelection(LiveGroupModel groupModel, ImageView choose) {
            groupModel.setSelected(!groupModel.isSelected());
            choose.setSelected(groupModel.isSelected());
            // The class is found through classIndex, not through the row, so this also holds while
            // the group list is filtered.
            LiveClassModel liveClassModel = stageList.get(stageIndex).getClassList().get(classIndex);
            int inviteCount = liveClassModel.getInviteCount();
            liveClassModel.setInviteCount(groupModel.isSelected() ? (inviteCount + 1) : (inviteCount - 1));
            liveClassModel.setSelected(liveClassModel.getInviteCount() == liveClassModel.getCount());
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_stu_choose_list_item;
        }

    }

}
