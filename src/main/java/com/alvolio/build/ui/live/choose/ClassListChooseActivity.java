/*
 * Shows the classes of one live stage as a two-column tree list, lets the user narrow it by typing
 * text or pinyin, and saves selection counts on leaving. The stage list is read from preferences
 * as JSON, and the stage index comes from the intent. initActivity builds the first tree, and the
 * text watcher re-filters it on each change. A matching activity result reloads the tree from the
 * server, and onBackPressed writes all stages back to the same preference key.
 */
package com.alvolio.build.ui.live.choose;

import android.content.Intent;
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.widget.TreeSortAdapter;
import com.google.gson.reflect.TypeToken;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.InvisitListRequest;
import com.alvolio.build.model.response.LiveClassModel;
import com.alvolio.build.model.response.LiveStageItemContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.live.setting.ClassItemBinder;
import com.alvolio.build.utils.ClickThrottle;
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
 * 已邀请班级列表
 */
@SuppressWarnings("ALL")
public class ClassListChooseActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.et_title)
    EditText et_title;

    //班级列表
    private List<LiveClassModel> classList;
    /**
     * Replaced with a new instance on every showClassTree call, so filterClasses works on
     * whichever adapter is currently attached.
     */
    private TreeSortAdapter treeAdapter;
    private String liveId;
    //拼音转换辅助类
    private PinyinUtil pinyinHelper = PinyinUtil.getInstance();
    /**
     * Stages decoded from the LIVE_STAGE preference; the entry at stagePosition is the one read on
     * start and updated on back.
     */
    private List<LiveStageItemContent> stages;
    private int stagePosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classlist_choose;
    }

    @Override
    protected void initData() {
        initActivity();
    }

    /**
     * Stretches the window to full width and height, pinned to the top with no decor padding,
     * before reading the inputs and building the first list.
     */
    private void initActivity() {
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        win.setAttributes(lp);

        liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());
        classList = new ArrayList<>();
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        String stageJson = (String) PreferenceUtils.get(this, PrefKey.LIVE_STAGE.name(), "");
        stages = (List<LiveStageItemContent>) GsonUtil.getInstance().fromJson2(stageJson, new TypeToken<ArrayList<LiveStageItemContent>>() {
        }.getType());
        // The intent's position defaults to 0 and must index an existing entry of the decoded
        // stages, otherwise the get call below throws.
        stagePosition = getIntent().getIntExtra("position", 0);
        showClassTree(stages.get(stagePosition).getClassList());

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, with surrounding spaces removed before matching.
                filterClasses(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps a class when its name contains the text or its pinyin starts with it; for example,
     * typing "ab" keeps any name containing "ab" and any name whose pinyin begins with "ab". An
     * empty filter shows the full classList again, and an empty classList returns early, leaving
     * the display as it is.
     */
    private void filterClasses(String filter) {
        if (classList == null || classList.size() == 0) return;
        List<LiveClassModel> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(filter)) {
            filtered = classList;
        } else {
            filtered.clear();
            for (LiveClassModel model : classList) {
                if (model.getClassName().indexOf(filter) != -1 || pinyinHelper.toPinyin(model.getClassName()).startsWith(filter)) {
                    filtered.add(model);
                }
            }
        }
        treeAdapter.d().b();
        // Nodes are rebuilt from the filtered models with ClassItemBinder on every change rather
        // than reusing earlier nodes.
        List<TreeItem> nodes = ItemHelperFactory.createTreeItemList(filtered, ClassItemBinder.class, null);
        treeAdapter.d().b(nodes);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        // Ignores taps that ClickThrottle reports as coming too quickly after the previous one.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Counts the selected models in the current stage's class list and stores that as its invite
     * count. The stage is marked selected only when this count equals the stage's own count; for
     * instance, 5 selected out of a count of 5 gives true, and 3 gives false. The displayed models
     * are the same instances as this list's, because showClassTree copies references, not objects.
     */
    @Override
    public void onBackPressed() {
        List<LiveClassModel> checkedList = stages.get(stagePosition).getClassList();
        if (checkedList != null) {
            int count = 0;
            for (LiveClassModel model : checkedList) {
                if (model.isSelected()) {
                    count++;
                }
            }
            stages.get(stagePosition).setInviteCount(count);
            stages.get(stagePosition).setSelected(count == stages.get(stagePosition).getCount() ? true : false);
        }
        // All stages, changed or not, are written back as JSON, replacing the stored list that
        // initActivity read.
        PreferenceUtils.put(ClassListChooseActivity.this, PrefKey.LIVE_STAGE.name(), GsonUtil.getInstance().toJson2(stages));
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request code and result code are both 1021 triggers a reload from
        // the server.
        if (requestCode == 1021 && resultCode == 1021) {
            requestInvisitList();
        }
    }

    /**
     * Sends the user id from preferences and the live id from the intent. A null response or a
     * status other than 1 shows a failure toast; otherwise the returned data replaces the
     * displayed tree. The stages list is not touched, so onBackPressed still counts the stage's
     * stored classes.
     */
    private void requestInvisitList() {
        InvisitListRequest request = new InvisitListRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(liveId);
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResultResponse<LiveClassModel>>(App.getAppContext(), "获取已邀请列表数据") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        ToastUtils.showToast(getContext(), "获取数据失败");
                    }

                    @Override
                    public void onResponse(ResultResponse<LiveClassModel> response, int id) {
                        if (response == null || response.getStatus() != 1) {
                            ToastUtils.showToast(getContext(), "获取数据失败");
                            return;
                        }
                        Logger.error(tag, response.getMessage());
                        showClassTree(response.getData());
                    }
                });
    }

    /**
     * Redraws every row of the current adapter without rebuilding its nodes.
     */
    public void bindAudioService() {
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * 展示树状列表
     */
    private void showClassTree(List<LiveClassModel> classes) {
        // A new adapter drops any filtered contents shown by the previous one.
        treeAdapter = new TreeSortAdapter();
        treeAdapter.d().setOpenAnim(true);
        recycler_view.setAdapter(treeAdapter);

        classList.clear();
        // Null input becomes an empty list; otherwise a new list is kept, so the caller's list
        // object is not shared with this screen.
        classList = classes == null ? new ArrayList<LiveClassModel>() : new ArrayList<LiveClassModel>(classes);
        List<TreeItem> nodes = ItemHelperFactory.createTreeItemList(classList, ClassItemBinder.class, null);
        treeAdapter.d().b(nodes);
    }
}
