/*
 * Shows a ranking list handed over in the launching Intent, split across three tabs. initData
 * reads the serialized ranking model and loads the first tab. Each tab selection stores its index
 * in tabPosition and calls loadRankList. loadRankList builds a fresh adapter over the matching
 * list, with a fixed footer and an empty view. The inner adapter reads tabPosition while binding
 * rows to pick the unit of each score, so the field must be updated before the adapter is created,
 * as both callers do.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vendor.image.load.ImageLoader;
import vendor.image.load.ImageRequest;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.response.CallObjModel;
import com.alvolio.build.model.response.TimeRankModel;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseAdapter;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MoreSummaryActivity extends BaseActivity {


    @BindView(R.id.tab_layout)
    TabLayout tabMenu;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * Selected tab index, 0 to 2. The adapter reads it at bind time rather than capturing it when
     * it is built.
     */
    private int tabPosition;

    /**
     * Null when the Intent has no "rankData" extra; loadRankList then passes an empty list and the
     * empty view shows.
     */
    private CallObjModel rankData;

    @Override
    protected void initData() {
        titleBar.setTitle("排行榜");

        rankData = (CallObjModel) getIntent().getSerializableExtra("rankData");
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        tabMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.log("tab position:" + tab.getPosition());
                // Must be assigned before loadRankList so rows bound by the new adapter format
                // scores for this tab.
                tabPosition = tab.getPosition();
                loadRankList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Loads the first tab directly, so the list is filled without waiting for any tab event.
        tabPosition = 0;
        loadRankList(0);
    }

    /**
     * Replaces the adapter on every call instead of updating its data, so the footer and empty
     * views are inflated again each time. Position 0 takes the all-users list, 1 the average list,
     * and any other value the good list. With no rankData the list stays empty.
     */
    private void loadRankList(int position) {
        List<TimeRankModel> rankModelList = new ArrayList<>();
        if (rankData != null) {
            if (position == 0) {
                rankModelList = rankData.getAllUserList();
            } else if (position == 1) {
                rankModelList = rankData.getAverageUserList();
            } else {
                rankModelList = rankData.getGoodUserList();
            }
        }

        BaseAdapter adapter = new ContactFragmentAdapter(MoreSummaryActivity.this, rankModelList, true);
        // Both extra views are inflated with the root view as parent only for layout params;
        // attach is false, and the adapter adds them itself.
        View loadingView = ViewInflater.inflate(App.getContext(), R.layout.fragment_homework_foot_view, (ViewGroup) rv_content.getRootView(), false);
        TextView tv_tip = loadingView.findViewById(R.id.tv_tip);
        tv_tip.setText("没有更多了");
        adapter.addFooterView(loadingView);

        View emptyView = ViewInflater.inflate(App.getContext(), R.layout.fragment_student_info_empty_view, (ViewGroup) rv_content.getRootView(), false);
        TextView tvTip = emptyView.findViewById(R.id.tv_tip);
        tvTip.setText("暂无排行榜数据");
        adapter.setEmptyView(emptyView);

        rv_content.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_summary;
    }

    public class ContactFragmentAdapter extends CommonBaseAdapter<TimeRankModel> {

        public ContactFragmentAdapter(Context context, List<TimeRankModel> mDatas, boolean openLoadMore) {
            super(context, mDatas, openLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, TimeRankModel item, int position) {
            CircleImageView civUserImage = (CircleImageView) holder.getView(R.id.civ_user);

            ((ImageRequest) ImageLoader.with(App.getContext()).load(item.getUserImage()).placeholder(R.drawable.img_default_user_head)).into(civUserImage);

            holder.setText(R.id.tv_name, item.getUserName());
            holder.setText(R.id.tv_number, item.getOrderNo()+"");

            String accounStr = "";
            // Tab 0 divides num by 60 and formats it with two decimals, for example 90 gives 1.50
            // with the hours suffix. Tab 2 shows a plain count, and tab 1 or any other value shows
            // the raw number with a minutes suffix.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            if (tabPosition == 0) {
                accounStr = decimalFormat.format(item.getNum()/60f) + "小时";
            } else if (tabPosition == 2) {
                accounStr = item.getNum() + "次";
            } else {
                accounStr = item.getNum() + "分钟";
            }
            holder.setText(R.id.tv_grade, accounStr);

            // Only the first row gets the highlighted background. Other rows are reset to
            // transparent because holders are recycled and may still carry the highlight.
            if (position == 0) {
                holder.setBackgroundColor(R.id.ll_item, getResources().getColor(R.color.blue_f2));
            } else {
                holder.setBackgroundColor(R.id.ll_item, getResources().getColor(R.color.transparent));
            }
        }

        @Override
        protected int getItemLayoutId(int ItemViewType) {
            return R.layout.rv_item_more_summary;
        }
    }
}
