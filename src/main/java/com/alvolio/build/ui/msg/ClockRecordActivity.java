/*
 * Sets up the clock record screen: initData titles the bar and gives the recycler a vertical
 * LinearLayoutManager with a fixed size. RecordFragmentAdapter is a CommonBaseAdapter over
 * ClockListItemModel rows that inflates the same record item layout for every view type.
 */
package com.alvolio.build.ui.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.model.ClockListItemModel;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;

/**
 * 打卡记录
 */
public class ClockRecordActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    BaseTitleBar title_bar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_record;
    }

    @Override
    protected void initData() {
        getIntent().getStringExtra("groupId");
        title_bar.setTitle("打卡记录");
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter the
        // recycler's own size, so it can skip a full relayout on updates.
        recycler_view.setHasFixedSize(true);
    }

    public class RecordFragmentAdapter extends CommonBaseAdapter<ClockListItemModel>{

        protected RecordFragmentAdapter() {
            super(null, null, false);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            // The viewType argument is not consulted, so every row uses this one layout.
            return R.layout.clock_list_record_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, ClockListItemModel baseBean, int position) {

        }
    }

}
