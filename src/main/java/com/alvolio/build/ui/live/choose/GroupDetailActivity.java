/*
 * Shows the members of one group. initData reads the LivGroupClassModel extra sent from the
 * audience screen's group row, puts the group's name in the title, and lists its users in a
 * vertical RecyclerView, each row with a name and an avatar. The back button closes the screen.
 */
package com.alvolio.build.ui.live.choose;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.response.LivGroupClassModel;
import com.alvolio.build.model.response.LiveStageModel;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public class GroupDetailActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    LivGroupClassModel group;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initData() {
        // The caller must supply this extra, because the name is read from it on the next line
        // without a null check.
        group = (LivGroupClassModel) getIntent().getSerializableExtra("LivGroupClassModel");
        tv_title.setText(group.getName());
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        GroupMemberAdapter adapter = new GroupMemberAdapter(this, group.getUserList(), false);
        recycler_view.setAdapter(adapter);
    }

    /**
     * Binds each LiveStageModel member to rv_group_member_list_item, using that one layout for
     * every view type.
     */
    public class GroupMemberAdapter extends CommonBaseAdapter<LiveStageModel> {

        public GroupMemberAdapter(Context context, List<LiveStageModel> mList, boolean b) {
            super(context, mList, b);
        }

        @Override
        protected int getItemLayoutId(int type) {
            return R.layout.rv_group_member_list_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, LiveStageModel liveStageModel, int position) {
            holder.setText(R.id.tv_name, liveStageModel.getUserName());
            ImageView iv_user_head = holder.getView(R.id.iv_user_head);
            // Glide loads the avatar URL into the row's image and shows the default head image
            // until it loads; the request uses the application context, not the activity.
            Glide.with(App.getContext()).load(liveStageModel.getUserImage()).placeholder(R.drawable.img_default_user_head).into((iv_user_head));
        }
    }
}
