/*
 * Shows one clock-in record passed in through the "user" intent extra. initData sets the title,
 * casts the extra to ClockUserInfoModel, and fills the avatar, name, time and content views bound
 * by ButterKnife. With no extra, the title is still set and the other views keep their layout
 * defaults.
 */
package com.alvolio.build.ui.msg;

import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.model.ClockUserInfoModel;
import com.alvolio.build.view.CircleImageView;
import com.bumptech.glide.Glide;

/**
 * 文件描述： 打卡详情
 */

public class UserClockDetailActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.civ_user_head)
    CircleImageView civ_user_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_set_time)
    TextView tv_set_time;
    @BindView(R.id.tv_content)
    TextView tv_content;

    private ClockUserInfoModel userInfo;

    @Override
    protected void initData() {
        baseTitleBar.setTitle("打卡详情");
        // A missing extra gives null, which the check below skips; an extra of another type would
        // fail at this cast.
        userInfo = (ClockUserInfoModel) getIntent().getSerializableExtra("user");
        if (null != userInfo) {
            // Glide loads the avatar asynchronously and shows the default head image until it is
            // ready.
            Glide.with(this).load(userInfo.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);
            tv_name.setText(userInfo.getUserName());
            // The time label shows the record's clock time exactly as the model provides it.
            tv_set_time.setText(userInfo.getClockTime());
            tv_content.setText(userInfo.getClockContent());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_clock_detail;
    }
}
