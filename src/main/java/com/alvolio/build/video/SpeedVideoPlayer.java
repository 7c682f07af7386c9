/*
 * Video player that offers a playback-speed picker in fullscreen mode: a label showing the current
 * rate and a list of six rates that replaces the label while it is open. The chosen rate is kept
 * in lastSpeed and applied again each time playback is prepared. The picker views are looked up
 * and wired only when fullscreen is entered. Until then the view fields are null, and the null
 * checks in changeUiToPlayingShow skip them.
 */
package com.alvolio.build.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedVideoPlayer extends StandardLayoutVideo {

    /**
     * 0 means no rate has been picked yet; in that case the label keeps the text from its layout.
     */
    private float lastSpeed = 0;


    public SpeedVideoPlayer(Context context) {
        super(context);
    }

    public SpeedVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public SpeedVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    private TextView tv_speed;
    private RecyclerView rc_speed;


    @Override
    public int getLayoutId() {
        if (mIfCurrentIsFullscreen) {
            return R.layout.layout_video_speed_land;
        }
        // Normal mode uses the plain layout, which has no speed controls.
        return R.layout.layout_video_normal;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        LogUtils.log("startAfterPrepared。。。");
        // Reapplies the last chosen rate every time playback is prepared.
        setSpeed(lastSpeed);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

        // Whenever the playing UI is shown, an open rate list collapses back to the label.
        if (rc_speed != null) {
            LogUtils.log("changeUiToPlayingShow rc_speed 设置。。。");
            rc_speed.setVisibility(View.GONE);
        }
        if (tv_speed != null) {
            LogUtils.log("changeUiToPlayingShow tv_speed 设置。。。");
            tv_speed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void backToNormal() {
        super.backToNormal();
        LogUtils.log("backToNormal:");


    }


    @Override
    public StandardLayoutVideo startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The views are looked up in the fullscreen copy, and the fields keep referring to them
        // afterwards.
        SpeedVideoPlayer speedVideoPlayer = (SpeedVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        rc_speed = speedVideoPlayer.findViewById(R.id.rc_speed);
        tv_speed = speedVideoPlayer.findViewById(R.id.tv_speed);
        // Float concatenation always prints a decimal, so a kept rate of 2 shows as "2.0X" and
        // 1.25 shows as "1.25X".
        if (lastSpeed != 0) {
            tv_speed.setText(lastSpeed + "X");
        }
        // Order matters: the click handler derives the rate from the position, not from the text.
        List<String> list = new ArrayList<>();
        list.add("2.0X");
        list.add("1.5X");
        list.add("1.25X");
        list.add("1.0X");
        list.add("0.75X");
        list.add("0.5X");
        rc_speed.setLayoutManager(new LinearLayoutManager(context));
        SpeedAdapter commonBaseAdapter = new SpeedAdapter(context, list, false);
        rc_speed.setAdapter(commonBaseAdapter);
        tv_speed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rc_speed.setVisibility(View.VISIBLE);
                tv_speed.setVisibility(View.GONE);
            }
        });
        commonBaseAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, String s, int position) {
                // 第0项为2倍速，其后每项递减0.25
                if (position == 0) {
                    lastSpeed = 2;
                } else {
                    // Position 1 gives 1.5, 2 gives 1.25, 3 gives 1.0, 4 gives 0.75 and 5 gives
                    // 0.5, matching the labels.
                    lastSpeed = (float) (1.5 - (0.25 * (position - 1)));
                }
                LogUtils.log("speed:" + lastSpeed);
                // Applies the rate to current playback, then swaps the list back to the label
                // showing the picked text.
                setSpeedPlaying(lastSpeed, false);
                tv_speed.setText(s);
                rc_speed.setVisibility(View.GONE);
                tv_speed.setVisibility(View.VISIBLE);
                commonBaseAdapter.notifyDataSetChanged();

            }
        });
        return speedVideoPlayer;
    }

    public class SpeedAdapter extends CommonBaseAdapter<String> {

        public SpeedAdapter(Context context, List<String> list, boolean multiSelect) {
            super(context, list, multiSelect);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_video_speed_list_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, String s, int position) {

            // Each row is one sixth of the screen height, so the six entries span the screen
            // vertically; the width is fixed at 150 dp.
            int height = ScreenUtils.getScreenHeight(App.j()) / 6;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getItemView().getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = DensityUtils.dp2px(App.j(), 150);
            holder.getItemView().setLayoutParams(layoutParams);
            TextView tv_item_speed = holder.getView(R.id.tv_item_speed);
            holder.setText(R.id.tv_item_speed, s);
            tv_item_speed.setGravity(Gravity.CENTER);


        }
    }


}
