/*
 * Lets the user tick members of one stage group and hands the edited group back to the caller.
 * initData reads the group from the launching intent, counts the members already selected and
 * wires the select-all box and the search field. Each keystroke runs filterMembers, which swaps in
 * a new StageMemberAdapter over the matching members. The inner adapter's row checkboxes and the
 * select-all box both update the shared selectedCount. When the user taps complete, the same
 * mutated model goes back with RESULT_OK.
 */
package com.alvolio.build.ui.live.choose;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.response.LiveStageClassModel;
import com.alvolio.build.model.response.LiveStageModel;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PinyinUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @function: 选择阶层成员
 */
public class StageChooseActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_title)
    EditText et_title;

    /**
     * 全选
     */
    @BindView(R.id.cb_all_select)
    CheckBox cb_all_select;

    /**
     * 成员Recycler
     */
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.ll_all_check)
    LinearLayout ll_all_check;   //是否全选

    private PinyinUtil pinyinHelper = PinyinUtil.getInstance();

    /**
     * Set only from the intent in initData and then mutated in place, so the model returned on
     * complete carries every selection change.
     */
    LiveStageClassModel stageClassModel;  //阶层列表Model;

    /**
     * How many members of the full list are selected; the select-all box is checked exactly when
     * this equals the list size.
     */
    private int selectedCount;   //选中条目数量;

    @Override
    protected void initData() {
        // Precondition: the caller must put a LiveStageClassModel under "stageClassModel", because
        // the next line dereferences it without a check.
        stageClassModel = (LiveStageClassModel) getIntent().getSerializableExtra("stageClassModel");

        tv_title.setText(stageClassModel.getStageName());

        selectedCount = 0;

        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        // The first adapter shows the full, unfiltered member list.
        StageMemberAdapter memberAdapter = new StageMemberAdapter(this, stageClassModel.getUserList(), false);
        recycler_view.setAdapter(memberAdapter);

        if (stageClassModel.getUserList() == null || stageClassModel.getUserList().size() == 0) {
            // With no members there is nothing to select, so the select-all row is hidden and its
            // listener is never set.
            ll_all_check.setVisibility(View.GONE);
        } else {
            ll_all_check.setVisibility(View.VISIBLE);

            //统计已选中的成员
            for (LiveStageModel model : stageClassModel.getUserList()) {
                if (model.isSelected())
                    selectedCount += 1;
            }

            //全选按钮点击事件
            cb_all_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (LiveStageModel model : stageClassModel.getUserList()) {
                        model.setSelected(cb_all_select.isChecked());
                    }
                    // Sets the count directly instead of recounting, because the loop above has
                    // just given every member the same state.
                    selectedCount = cb_all_select.isChecked() ? stageClassModel.getUserList().size() : 0;
                    // An empty query rebinds the whole list, so every row checkbox redraws with
                    // the new selection state.
                    filterMembers("");
                }
            });
            // Starts checked only when every member arrived selected, e.g. 3 of 3; 2 of 3 leaves
            // it unchecked.
            cb_all_select.setChecked(selectedCount == stageClassModel.getUserList().size());
        }


        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed so that leading or trailing spaces don't stop a match.
                filterMembers(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_stage_choose;
    }

    /**
     * 过滤成员
     */
    private void filterMembers(String query) {
        // Nothing to filter, and the select-all row was already hidden in initData.
        if (stageClassModel.getUserList() == null || stageClassModel.getUserList().size() == 0)
            return;
        List<LiveStageModel> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            // An empty query reuses the model's own list rather than a copy.
            filterList = stageClassModel.getUserList();
        } else {
            filterList.clear();
            for (LiveStageModel model : stageClassModel.getUserList()) {
                // A member matches when its name contains the query or its pinyin starts with it;
                // the pinyin test is a prefix test, not a substring test.
                if (model.getUserName().indexOf(query) != -1 || pinyinHelper.toPinyin(model.getUserName()).startsWith(query))
                    filterList.add(model);
            }
        }


        // Select-all is offered only when no member is filtered out, since it always acts on the
        // whole list. A query that matches everyone still shows it.
        if (filterList.size() != stageClassModel.getUserList().size()) {
            ll_all_check.setVisibility(View.GONE);
        } else {
            ll_all_check.setVisibility(View.VISIBLE);
        }

        // A fresh adapter per query; the rows bind to the same LiveStageModel objects, so
        // selections survive filtering.
        StageMemberAdapter memberAdapter = new StageMemberAdapter(App.getContext(), filterList, false);
        recycler_view.setAdapter(memberAdapter);
    }

    public class StageMemberAdapter extends CommonBaseAdapter<LiveStageModel> {

        public StageMemberAdapter(Context context, List<LiveStageModel> mDatas, boolean isOpenLoadMore) {
            super(context, mDatas, isOpenLoadMore);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_stage_member_list_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, LiveStageModel model, int position) {
            //绑定姓名
            holder.setText(R.id.tv_name, model.getUserName());

            //加载头像
            ImageView iv_user_head = (ImageView) holder.getView(R.id.iv_user_head);
            RequestBuilder<Drawable> builder = Glide.with(App.getContext())
                    .load(model.getUserImage())
                    .placeholder(R.drawable.img_default_user_head);
            builder.into(iv_user_head);

            CheckBox cb_select = (CheckBox) holder.getView(R.id.cb_select);
            cb_select.setTag(model.getParentUserId());
            // A click listener, not a checked-change listener, so the setChecked call at the end
            // of binding never changes selectedCount.
            cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state comes from the model, which the checkbox already shows.
                    // Example: with 2 of 3 selected, tapping an unselected row makes the count 3
                    // and checks select-all.
                    boolean isChecked = !model.isSelected();
                    LogUtils.log(model.getUserName() + ":" + isChecked);
                    selectedCount = isChecked ? selectedCount + 1 : selectedCount - 1; //更新全选条件
                    LogUtils.log("allchecked:" + selectedCount);
                    // setChecked does not fire the select-all box's click listener, so this only
                    // updates its look and does not select or clear everyone.
                    cb_all_select.setChecked(selectedCount == stageClassModel.getUserList().size());
                    model.setSelected(isChecked);
                }
            });
            // Restores the model's state on a recycled row view.
            cb_select.setChecked(model.isSelected());
        }
    }

    @OnClick({R.id.tv_complete, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_complete: {
                Intent intent = new Intent();
                intent.putExtra("stageClassModel", stageClassModel);
                // Returns the model with the updated selected flags under the same key it was read
                // from.
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
            break;

            case R.id.iv_back:
                // Leaves without calling setResult, so the caller gets no data back.
                onBackPressed();
                break;
        }
    }
}
