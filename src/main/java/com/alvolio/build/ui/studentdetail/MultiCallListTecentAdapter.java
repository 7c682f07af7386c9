/*
 * Shows each call participant as a square tile in a staggered grid, with a name, an avatar, a
 * connecting spinner, a mic icon and a TXCloudVideoView. The view is moved into the tile and tied
 * to the local preview or to that user's remote stream. convert records in holderMap which holder
 * shows each user id. The update methods look a holder up by id and change only that tile, so an
 * id whose tile has not been bound yet gets no visual change. setData makes the RecyclerView a
 * screen-width square and posts a full refresh, and applyItemLayoutParams places the tiles inside
 * that square. Each model keeps its own videoView across rebinds, so the view is always taken out
 * of any earlier parent before it is added to the current container.
 */
package com.alvolio.build.ui.studentdetail;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.CallUserInfoModel;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.rtc.RtcManager;
import com.alvolio.build.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiCallListTecentAdapter extends CommonBaseAdapter<CallUserInfoModel> {

    /**
     * Maps a user id to the holder that convert last bound for that user. A holder's previous
     * entry is removed when convert binds it to another user.
     */
    private Map<String, BaseViewHolder> holderMap = new HashMap<>();
    /**
     * Supplies the screen width for sizing and the local user id, which decides between local
     * preview and remote view.
     */
    private MultiCallTecentActivity activity;
    /**
     * The list this adapter fills; setData resizes it, or clears and hides it.
     */
    private RecyclerView recyclerView;

    /**
     * Starts with an empty list; tiles appear only after setData is called.
     */
    public MultiCallListTecentAdapter(MultiCallTecentActivity activity,RecyclerView recyclerView) {
        super(activity, new ArrayList<CallUserInfoModel>(), false);
        this.recyclerView=recyclerView;
        this.activity = activity;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.multi_call_tecent_item_list;
    }

    @Override
    protected void convert(BaseViewHolder holder, CallUserInfoModel userInfoModel, int position) {
        LogUtils.log("ALiRTC convert data:" + userInfoModel.getId() + ",CallStatus: " + userInfoModel.getCallStatus() + ", connect:" + userInfoModel.getCallStatus());
        //处理不满一屏幕时的布局
        applyItemLayoutParams(holder, position);

        //记录holeder容器
        holderMap.values().remove(holder);
        // If the same id is bound to a second holder, put overwrites the first entry, so update
        // calls reach only the most recently bound tile.
        holderMap.put(userInfoModel.getId(), holder);


        FrameLayout videoContainer = (FrameLayout) holder.getView(R.id.ll_container);
        ImageView ivUser = (ImageView) holder.getView(R.id.iv_user);
        ImageView ivConnectCall = (ImageView) holder.getView(R.id.iv_connect_loading);
        ImageView ivAudioStatus = (ImageView) holder.getView(R.id.iv_user_voice);

        TextView tvName = (TextView) holder.getView(R.id.tv_user_name);
        tvName.setText(userInfoModel.getUserName());
        // The avatar and the video container (set at the end of convert) are shown in opposite
        // states, so a tile shows exactly one of them.
        ivUser.setVisibility(userInfoModel.isOpenCamera() ? View.GONE : View.VISIBLE);
        Glide.with(App.getContext()).load(userInfoModel.getUserImage()).placeholder(R.drawable.img_rangle_default_user_head).into(ivUser);

        // Audio status 1 selects the icon; updateLocalStatus stores 1 when the mic is closed, so
        // the selected state marks a muted user.
        ivAudioStatus.setSelected(userInfoModel.getAudioStatus() == 1 ? true : false);
        // Call status 1 shows the mic icon, 0 shows the spinner, and any other value hides both.
        ivAudioStatus.setVisibility(userInfoModel.getCallStatus() == 1 ? View.VISIBLE : View.GONE);
        ivConnectCall.setVisibility(userInfoModel.getCallStatus() == 0 ? View.VISIBLE : View.GONE);
        if (userInfoModel.getCallStatus() == 0) {
            // The cast assumes the spinner's background is an AnimationDrawable; it is started
            // only while the call is still connecting.
            AnimationDrawable anim = (AnimationDrawable) ivConnectCall.getBackground();
            anim.start();
        }


        // 第一步，清除已有父子关系
        if (userInfoModel != null) {
            // A view can have only one parent, and the reused videoView may still sit in another
            // tile's container, so addView below would fail without this detach; note
            // removeAllViews empties that whole old container.
            if (userInfoModel.videoView != null) {
                ViewParent videoViewParent = userInfoModel.videoView.getParent();
                if (videoViewParent != null && videoViewParent instanceof ViewGroup) {
                    ((ViewGroup) videoViewParent).removeAllViews();
                }
            }
        }

        //清楚容器上的视频渲染view
        videoContainer.removeAllViews();

        // Created once per model and kept, so the same render target follows the user from tile to
        // tile.
        if (userInfoModel.videoView == null) {
            userInfoModel.videoView = new TXCloudVideoView(App.getContext());
        }

        //填入数据
        videoContainer.addView(userInfoModel.videoView, new FrameLayout.LayoutParams(-1, -1));

        //渲染本地视频
        if (TextUtils.equals(userInfoModel.getId(), activity.getLocalUserId())) {
            // For the local user the camera flag chooses between starting the preview in this view
            // and stopping it.
            if (userInfoModel.isOpenCamera()) {
                RtcManager.getInstance().getTrtcCloud().startLocalPreview(true, userInfoModel.videoView);
            } else {
                RtcManager.getInstance().getTrtcCloud().stopLocalPreview();
            }
        } else {
            //渲染远端视频
            if (userInfoModel.isOpenCamera()) {
                // Remote streams are started and stopped by user id, so each remote user renders
                // into the view held on their own model.
                RtcManager.getInstance().getTrtcCloud().startRemoteView(userInfoModel.getId(), userInfoModel.videoView);
            } else {
                RtcManager.getInstance().getTrtcCloud().stopRemoteView(userInfoModel.getId());
            }
        }
        videoContainer.setVisibility(userInfoModel.isOpenCamera() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setData(List<CallUserInfoModel> data) {
        // The base adapter stores the list first; the branches below only change the
        // RecyclerView's visibility and size.
        super.setData(data);
        if (data == null || data.size() == 0) {
            recyclerView.removeAllViews();
            recyclerView.setVisibility(View.GONE);
        } else {
            LogUtils.log("ALiRTC datas " + data.size());
            recyclerView.setVisibility(View.VISIBLE);
            // Assumes the RecyclerView sits in a RelativeLayout. Width and height are both set to
            // the screen width, so a 1080 px screen gives a 1080x1080 list of 540 px tiles.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            int w = activity.getWindowManager().getDefaultDisplay().getWidth();
            params.width = w;
            params.height = w;
            recyclerView.setLayoutParams(params);
            // Posted so the refresh runs after the new layout params are applied.
            recyclerView.post(() -> notifyDataSetChanged());
        }
    }

    /**
     * Toggles only the spinner and the mic icon of a bound tile; it neither starts the spinner
     * animation nor changes the model.
     */
    public void updateLoadingStatus(String id, boolean isConnectCall) {
        BaseViewHolder holder = holderMap.get(id);
        LogUtils.log("ALiRTC updateLoadingStatus uid:" + id + ", isConnected:" + isConnectCall + ", holder:" + holder);
        if (holder != null) {
            ImageView ivConnectCall = (ImageView) holder.getView(R.id.iv_connect_loading);
            ImageView ivAudioStatus = (ImageView) holder.getView(R.id.iv_user_voice);
            ivConnectCall.setVisibility(isConnectCall ? View.GONE : View.VISIBLE);
            ivAudioStatus.setVisibility(isConnectCall ? View.VISIBLE : View.GONE);
        }
    }

    //本地视频状态设置
    public void updateCameraStatus(String id, boolean isOpenCaom, boolean isMainAdapter) {
        // For the local user. Visibility changes even when CallUserManager has no model for the
        // id; the video steps then return early.
        LogUtils.log("ALiRTC updateCameraStatus, uid:" + id + ", enableLocalCamera" + isOpenCaom);
        BaseViewHolder holder = holderMap.get(id);
        if (holder != null) {
            // The model comes from CallUserManager, not from this adapter's list, so both must
            // hold the same object for convert to see the changes.
            CallUserInfoModel userInfoModel = CallUserManager.getInstance().getUser(id);
            FrameLayout videoContainer = (FrameLayout) holder.getView(R.id.ll_container);
            ImageView ivUser = (ImageView) holder.getView(R.id.iv_user);
            videoContainer.setVisibility(isOpenCaom ? View.VISIBLE : View.GONE);
            ivUser.setVisibility(isOpenCaom ? View.GONE : View.VISIBLE);
            if (userInfoModel != null) {
                // 保证TXCloudVideoView不会被挂在其它父容器中
                if (userInfoModel.videoView != null) {
                    ViewParent videoViewParent = userInfoModel.videoView.getParent();
                    if (videoViewParent != null && videoViewParent instanceof ViewGroup) {
                        ((ViewGroup) videoViewParent).removeAllViews();
                    }
                }
            }

            if (userInfoModel == null) {
                return;
            }

            //清楚容器上的视频渲染view
            videoContainer.removeAllViews();

            if (userInfoModel.videoView == null) {
                userInfoModel.videoView = new TXCloudVideoView(App.getContext());
            }

            //填入数据
            videoContainer.addView(userInfoModel.videoView, new FrameLayout.LayoutParams(-1, -1));

            if (isOpenCaom) {
                // A request to turn on a camera that the model already marks as open is treated as
                // a camera switch before the preview is restarted.
                if (userInfoModel.isOpenCamera()) {
                    RtcManager.getInstance().getTrtcCloud().switchCamera();
                }
                // Unlike convert, which always passes true, the first argument here comes from the
                // caller.
                RtcManager.getInstance().getTrtcCloud().startLocalPreview(isMainAdapter, userInfoModel.videoView);
            } else {
                RtcManager.getInstance().getTrtcCloud().stopLocalPreview();
            }
            // The model is updated last, so the switch check above still sees the previous state.
            userInfoModel.setOpenCamera(isOpenCaom);
        }
    }

    //远端状态设置
    public void updateOtherCameraStatus(String id, boolean isOpenCaom) {
        // The remote counterpart of updateCameraStatus. It rebinds the view and starts or stops
        // the remote stream, but it does not write the camera state back to the model.
        LogUtils.log("ALiRTC updateOtherCameraStatus, uid:" + id + ", available:" + isOpenCaom);
        BaseViewHolder holder = holderMap.get(id);
        if (holder != null) {
            FrameLayout fl = (FrameLayout) holder.getView(R.id.ll_container);
            ImageView ivUser = (ImageView) holder.getView(R.id.iv_user);
            CallUserInfoModel userInfoModel = CallUserManager.getInstance().getUser(id);
            if (userInfoModel != null) {
                if (userInfoModel.videoView != null) {
                    // 保证TXCloudVideoView不会被挂在其它父容器中
                    ViewParent videoViewParent = userInfoModel.videoView.getParent();
                    if (videoViewParent != null && videoViewParent instanceof ViewGroup) {
                        ((ViewGroup) videoViewParent).removeAllViews();
                    }
                }
            }
            if (userInfoModel == null) {
                return;
            }
            fl.removeAllViews();
            if (userInfoModel.videoView == null) {
                userInfoModel.videoView = new TXCloudVideoView(App.getContext());
            }

            //填入数据
            fl.addView(userInfoModel.videoView, new FrameLayout.LayoutParams(-1, -1));

            if (isOpenCaom) {
                RtcManager.getInstance().getTrtcCloud().startRemoteView(id, userInfoModel.videoView);
            } else {
                RtcManager.getInstance().getTrtcCloud().stopRemoteView(id);
            }

            fl.setVisibility(isOpenCaom ? View.VISIBLE : View.GONE);
            ivUser.setVisibility(isOpenCaom ? View.GONE : View.VISIBLE);
        }
    }

    //本地声音设置
    public void updateLocalStatus(String id, boolean isOpenMic) {
        // Shows the mic icon for a bound tile and records the state on the model whenever
        // CallUserManager knows the id, even if no tile is bound.
        LogUtils.log("ALiRTC updateLocalStatus uid:" + id + ", enableLocalVoice:" + isOpenMic);
        BaseViewHolder holder = holderMap.get(id);
        if (holder != null) {
            ImageView ivAudioStatus = (ImageView) holder.getView(R.id.iv_user_voice);
            ivAudioStatus.setVisibility(View.VISIBLE);
            // Selected means muted, matching the audio status of 1 stored below.
            ivAudioStatus.setSelected(isOpenMic ? false : true);
        }

        if (CallUserManager.getInstance().hasUser(id)) {
            CallUserInfoModel model = CallUserManager.getInstance().getUser(id);
            model.setAudioStatus(isOpenMic ? 0 : 1);
        }
    }

    //网络提示设置
    public void updateNetworkTip(String id, boolean isShow) {
        LogUtils.log("ALiRTC updateLocalStatus uid:" + id + ", isShow:" + isShow);
        // Shows or hides only the network tip text of a bound tile.
        BaseViewHolder holder = holderMap.get(id);
        if (holder != null) {
            TextView networkTip = (TextView) holder.getView(R.id.tv_network_tip);
            networkTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every tile is square and half the screen width w. With w = 1080: for one or two items,
     * positions 0 and 1 get top margin 270 and height 810, filling the 1080-tall list. For three
     * items, position 2 spans both columns with 270 side margins, centring a 540 tile. For four
     * items the tiles form a plain 2x2 grid.
     */
    private void applyItemLayoutParams(BaseViewHolder holder, int position) {
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        int dataCount = getDataCount();
        ViewGroup.LayoutParams _tLayoutParams = holder.getConvertView().getLayoutParams();
        // Requires the RecyclerView to use a StaggeredGridLayoutManager, otherwise this cast
        // fails.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) _tLayoutParams;
        layoutParams.width = w / 2;
        layoutParams.height = w / 2;
        // Params come back from recycled holders, so span and margins are reset here for each
        // position rather than inherited from an earlier binding.
        layoutParams.setFullSpan(false);
        switch (position) {
            case 0:
            case 1:
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                if (dataCount > 2) {
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = layoutParams.width / 2;
                    layoutParams.height = layoutParams.width + layoutParams.topMargin;
                }
                break;
            case 2:
                layoutParams.topMargin = 0;
                if (dataCount == 3) {
                    layoutParams.setFullSpan(true);
                    layoutParams.leftMargin = layoutParams.width / 2;
                    layoutParams.rightMargin = layoutParams.width / 2;
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                }
                break;
            case 3:
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                break;
        }
        // Positions above 3 keep the half-width size but skip the margin reset in the switch.
        holder.getConvertView().setLayoutParams(layoutParams);
    }
}
