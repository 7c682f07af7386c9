/*
 * Drives a grid of live-video tiles in a room screen, one tile per user id. setData sizes the
 * RecyclerView from the screen width and the item count, then posts a refresh. convert calls
 * layoutItem, records each holder in holderMap by user id, and moves that user's video view from
 * LiveRoomManager into the tile. The local user's tile is kept in the holder field, so
 * updateLocalVoice and updateLocalCamera can change it without a rebind. updateUserVoice and
 * updateUserBackground find tiles through holderMap, so they only act on users already bound at
 * least once.
 */
package com.alvolio.build.ui.live.room;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvolio.build.R;
import com.alvolio.build.model.VideoUserInfoModel;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.manager.LiveRoomManager;
import com.alvolio.build.ui.live.manager.RtcManager;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TecentVideoListAdapter extends CommonBaseAdapter<String> {

    private TecentLiveRoomActivity activity;
    /**
     * Tile of the current user. convert sets it, and it is cleared when that holder is rebound to
     * a remote user or when setData gets a list without the current user. While it is null,
     * updateLocalVoice skips its view step and updateLocalCamera returns at once.
     */
    private BaseViewHolder holder;
    private RecyclerView recyclerView;
    /**
     * Last holder bound for each user id. Entries are only added, so after recycling one holder
     * can stay mapped under more than one id.
     */
    private Map<String,BaseViewHolder> holderMap = new HashMap<>();

    /**
     * Whether remote tiles show the end button, which leads to confirmCloseSpeaker.
     */
    private boolean showEndButton;

    /** Side of the local camera last requested through updateLocalCamera; front until then. */
    private boolean isFrontCamera = true;

    /**
     * The base adapter starts with an empty list and false as its third argument. Rows only come
     * through setData.
     */
    public TecentVideoListAdapter(TecentLiveRoomActivity activity, RecyclerView recyclerView, boolean showButton) {
        super(activity, new ArrayList<>(),false);
        this.recyclerView=recyclerView;
        this.activity = activity;
        showEndButton = showButton;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_tecent_video_list;
    }

    /**
     * Does nothing unless the id is in LiveRoomManager's list and its tile has been bound. With a
     * single tile the indicator is hidden; otherwise its selected state follows isOpenAudio.
     */
    public void updateUserVoice(String userId, boolean isOpenAudio) {
        List<String> userIds = LiveRoomManager.getInstance().getUserIds();
        //遍历当前视频列表
        if (userIds.contains(userId)){
            BaseViewHolder userHolder = holderMap.get(userId);
            if (userHolder == null) {
                return;
            }
            ImageView user_voice = userHolder.getView(R.id.iv_user_voice);

            //只有一个视频直接隐藏
            if (getDataCount() == 1) {
                user_voice.setVisibility(View.GONE);
            } else {
                user_voice.setVisibility(View.VISIBLE);
                setViewSelected(user_voice, isOpenAudio);
            }
        }
    }

    @Override
    public void setData(List<String> userIDs) {
        super.setData(userIDs);
        // Dropping the local holder here stops the local update methods from touching a tile that
        // may now show someone else.
        if (userIDs == null || !userIDs.contains(activity.getCurrentUserId())) {
            this.holder = null;
        }
        // Null or empty input hides the list and returns before any refresh is requested.
        if (userIDs == null || userIDs.size() == 0) {
            LogUtils.log("Tecent datas:" + userIDs);
            recyclerView.removeAllViews();
            recyclerView.setVisibility(View.GONE);
            return;
        }
        LogUtils.log("Tecent datas " + userIDs.size());
        recyclerView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // On a 1080 px screen, two items give a 720 px height, which holds one row of two 540x720
        // tiles from layoutItem. Any other count gives 1440 px, which holds two such rows or one
        // full-size tile.
        if (super.getItemCount() == 2) {
            params.height = params.width * 2 / 3;
        }else params.height = params.width * 4 / 3;
        params.setMargins(0, DensityUtils.dp2px(activity,49),0,0);
        recyclerView.setLayoutParams(params);
        // The refresh goes onto the view's message queue instead of running at once, so binding,
        // and layoutItem's read of recyclerView.getHeight() for a single tile, comes after the new
        // layout params were set.
        recyclerView.post(() -> {
                    notifyDataSetChanged();
                });
    }

    @Override
    protected void convert(BaseViewHolder holder, String userId, int position) {
        // Layout runs on every bind, because tile size and margins depend on the total count as
        // well as the position.
        layoutItem(holder, position);
        holderMap.put(userId, holder);
        FrameLayout ll_container = holder.getView(R.id.ll_container);
        ImageView defaultBg = holder.getView(R.id.iv_user_default_bg);
        ImageView user_voice = holder.getView(R.id.iv_user_voice);
        ImageView switch_camera = holder.getView(R.id.iv_switch_camera);
        Button btn_end = holder.getView(R.id.btn_end);
        //通过userId获取用户的视频信息
        VideoUserInfoModel userInfo = LiveRoomManager.getInstance().getUserInfoMap().get(userId);
        LogUtils.log("Tecent convert data:" + userInfo.mUserId + ", 摄像头：" + userInfo.isOpenCamera + ", 麦克风:" + userInfo.isOpenAudio);

        //判断当前用户是否是自己
        if (!TextUtils.equals(activity.getCurrentUserId(), userInfo.mUserId)) {
            // This holder used to show the local user and now shows a remote one, so the local
            // pointer is dropped.
            if (this.holder == holder) {
                this.holder = null;
            }
            user_voice.setVisibility(View.VISIBLE);
            setViewSelected(user_voice, userInfo.isOpenAudio);
            btn_end.setVisibility(showEndButton ? View.VISIBLE : View.GONE);
            btn_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    activity.confirmCloseSpeaker(userInfo.mUserId);
                }
            });
            //如果当前的视频视图是存在的，直接移除
            if (userInfo != null && userInfo.mVideoView != null) {
                FrameLayout video = userInfo.mVideoView;
                ViewParent vp = video.getParent();
                if (vp != null && vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeAllViews();
                }
            }
            defaultBg.setVisibility(View.GONE);
            ll_container.removeAllViews();
            ll_container.setVisibility(View.VISIBLE);
            // Remote video is attached whatever isOpenCamera says; only the local branch checks
            // the camera flag.
            ll_container.addView(userInfo.mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setViewSelected(user_voice, userInfo.isOpenAudio);
            switch_camera.setVisibility(View.GONE); //不是本人自己，隐藏摄像头切换
        } else {
            //自己
            this.holder = holder;
            btn_end.setVisibility(View.GONE);
            user_voice.setVisibility(View.VISIBLE);
            user_voice.setSelected(userInfo.isOpenAudio);
            ll_container.setVisibility(View.VISIBLE);
            setViewSelected(user_voice, userInfo.isOpenAudio);
            // Camera on: the video view moves into this tile, and the switch button shows the side
            // last stored in isFrontCamera.
            if (userInfo.isOpenCamera) {
                defaultBg.setVisibility(View.GONE);
                if (userInfo != null && userInfo.mVideoView != null) {
                    FrameLayout video = userInfo.mVideoView;
                    ViewParent vp = video.getParent();
                    if (vp != null && vp instanceof ViewGroup) {
                        ((ViewGroup) vp).removeAllViews();
                    }
                }
                ll_container.removeAllViews();
                ll_container.addView(userInfo.mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                switch_camera.setVisibility(View.VISIBLE);
                switch_camera.setSelected(isFrontCamera);
                switch_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) return;
                        // Passes the opposite of the switch's selected state, so a switch showing
                        // the front side requests the back camera.
                        updateLocalCamera(true,!switch_camera.isSelected());
                    }
                });
            } else {
                // Camera off at bind time: local video is muted through TRTC and the default
                // background is shown. The video view is not attached on this branch.
                RtcManager.getInstance().getTrtcCloud().muteLocalVideo(true);
                //如果第一次是关闭状态,应该立刻显示默认填充
                defaultBg.setVisibility(View.VISIBLE);
                setViewSelected(user_voice, userInfo.isOpenAudio);
                switch_camera.setVisibility(View.GONE);
                switch_camera.setSelected(false);
            }
        }

    }

    /**
     * Updates the local tile if one is bound. The state is always written into the current user's
     * model, so a later convert shows the same value.
     */
    public void  updateLocalVoice(boolean enableLocalVoice) {
        LogUtils.log("Tecent updateLocalStatus enableLocalVoice:" + enableLocalVoice);
        if (this.holder != null) {
            ImageView user_voice = holder.getView(R.id.iv_user_voice);
            user_voice.setVisibility(View.VISIBLE);
            setViewSelected(user_voice, enableLocalVoice);
        }
        VideoUserInfoModel userInfo = LiveRoomManager.getInstance().getUserInfoMap().get(activity.getCurrentUserId());
        if (userInfo != null) userInfo.isOpenAudio = enableLocalVoice;
    }

    /**
     * Returns before the model is touched when no local tile is bound, so the camera flag is only
     * saved while the tile exists.
     */
    public void  updateLocalCamera(boolean enableLocalCamera,boolean isfront) {
        LogUtils.log("Tecent updateLocalStatus enableLocalCamera:" + enableLocalCamera + ", isFront:" + isfront);
        if (this.holder == null) {
            return;
        }
        FrameLayout ll_container = holder.getView(R.id.ll_container);
        ImageView defaultBg = holder.getView(R.id.iv_user_default_bg);
        ImageView switch_camera = holder.getView(R.id.iv_switch_camera);
        defaultBg.setVisibility(enableLocalCamera ? View.GONE : View.VISIBLE);
        VideoUserInfoModel info = LiveRoomManager.getInstance().getUserInfoMap().get(activity.getCurrentUserId());
        // Remembers whether the camera was already on before this call; this decides between a
        // side switch and a fresh start.
        boolean lastCameraState = false;
        if (info != null)  {
            lastCameraState = info.isOpenCamera;
            info.isOpenCamera = enableLocalCamera;
        }
        ll_container.setVisibility(View.VISIBLE);
        if (info != null && info.mVideoView != null) {
            FrameLayout video = info.mVideoView;
            ViewParent vp = video.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeAllViews();
            }
        }

        ll_container.removeAllViews();
        ll_container.addView(info.mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Muting takes the inverse of the enable flag, so enabling unmutes and disabling mutes.
        RtcManager.getInstance().getTrtcCloud().muteLocalVideo(!enableLocalCamera);
        if (enableLocalCamera) {
            // Camera already on means this call changes the side, so switchCamera runs before
            // startLocalPreview. For example, front and on, then a click calls (true, false):
            // switchCamera, then startLocalPreview(false, view). Turning the camera on from off
            // only starts the preview on the requested side.
            if (lastCameraState) {
                //前置和后置切换
                RtcManager.getInstance().getTrtcCloud().switchCamera();
            }
            RtcManager.getInstance().getTrtcCloud().startLocalPreview(isfront,info.mVideoView);
            // Stored so that a later convert of the local tile shows the same side on the switch.
            isFrontCamera = isfront;
            switch_camera.setVisibility(View.VISIBLE);
            switch_camera.setSelected(isfront);
            switch_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    // The listener captures this call's isfront, so each click asks for the
                    // opposite side and installs a new listener through the recursive call.
                    updateLocalCamera(true,!isfront);
                }
            });
        } else {
            switch_camera.setVisibility(View.GONE);
            switch_camera.setSelected(false);
        }
    }



    private void setViewSelected(ImageView view, boolean isOpen) {
        view.setSelected(isOpen);
    }

    /**
     * Same lookup rules as updateUserVoice. Showing sets the placeholder bitmap from RtcManager
     * over the tile; hiding only changes visibility.
     */
    public void updateUserBackground(String userId, boolean isShow) {
        List<String> userIds = LiveRoomManager.getInstance().getUserIds();
        //遍历当前视频列表
        if (userIds.contains(userId)){
            BaseViewHolder userHolder = holderMap.get(userId);
            if (userHolder == null) {
                return;
            }
            ImageView iv_bg = userHolder.getView(R.id.iv_user_default_bg);
            if (isShow) {
                Bitmap bitmap =  RtcManager.getInstance().getDefaultBitmap(activity,true);
                iv_bg.setImageBitmap(bitmap);
                iv_bg.setVisibility(View.VISIBLE);
            }else {

                iv_bg.setVisibility(View.GONE);
            }
        }
    }

    //重新改变布局
    private void layoutItem(BaseViewHolder holder, int position) {
        // A 1 dp gap between tiles.
        int space = DensityUtils.dp2px(activity,1);
        int widthOri = activity.getWindowManager().getDefaultDisplay().getWidth();
        int count = getDataCount();
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
        // Two or more items give half-width tiles at a 3:4 ratio, for example 540x720 on a 1080 px
        // screen. A single item fills the width and the RecyclerView's current height.
        if (count >= 2) {
            params.width = widthOri/2;
            params.height = params.width * 4 / 3;
        }else if (count == 1){
            params.width = widthOri;
            params.height = recyclerView.getHeight();
        }

        if (count > 1) {
            params.setFullSpan(false);
            if (position == 0) {
                // With three tiles the first spans both columns but keeps half width. Margins of
                // width/2 on each side, 270 px for a 540 px tile, centre it on the top row.
                if (count == 3) {
                    params.setFullSpan(true);
                    //第一个上下全部填充
                    params.leftMargin = params.width/2;
                    params.rightMargin = params.leftMargin;
                }else {
                    params.leftMargin = 0;
                    params.rightMargin = space;
                    params.setFullSpan(false);
                }
            } else if (position == 1) {
                // With more than two tiles, position 1 gets a top gap and a right gap. With
                // exactly two it gets a left gap, which separates it from position 0.
                if (count > 2) {
                    params.leftMargin = 0;
                    params.rightMargin = space;
                    params.topMargin = space;
                }else {
                    params.rightMargin = 0;
                    params.leftMargin = space;
                }

            } else if (position == 2) {
                params.topMargin = space;
                params.rightMargin = 0;
                if (count == 3) {
                    params.leftMargin = space;
                }else {
                    params.leftMargin = space;
                }
            }else if (position == 3) {
                params.topMargin = space;
                params.leftMargin = space;
                params.rightMargin = 0;
            }
        }else {
            //只有一个
            params.setFullSpan(false);
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        holder.getConvertView().setLayoutParams(params);
    }

}
