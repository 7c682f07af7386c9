/*
 * Shows one square tile per call participant in a RecyclerView and connects each tile to the RTC
 * engine's local or remote video. setUsers or setData supplies the rows and sizes the list.
 * convert binds each row, records its holder by user id, and attaches the camera preview for the
 * current user or a remote canvas for everyone else. The update methods run as connection, voice
 * and camera states change; each looks up that holder and changes only the views of a row that is
 * bound, and most of them also write the new state into the VideoCallManager user record. Tile
 * sizes come from adjustItemLayout and depend on how many items there are.
 */
package com.alvolio.build.ui.studentdetail;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.CallUserInfoModel;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.sdk.SophonSurfaceView;

public class MultiCallListAdapter extends CommonBaseAdapter<CallUserInfoModel> {

    /**
     * Holders are keyed by user id and filled in convert, so the update methods change views only
     * for rows already bound. A reused holder is mapped only under the id it was last bound to.
     */
    private Map<String, BaseViewHolder> viewHolders = new HashMap<>();
    /**
     * This is the adapter's own copy of the users; setUsers refills it and passes it to setData.
     */
    private List<CallUserInfoModel> userList = new ArrayList<>();
    private RecyclerView recyclerView;
    private MultiCallActivity activity;

    /**
     * The RecyclerView is kept so setData can resize and hide it. The activity supplies the screen
     * width and the current user id.
     */
    public MultiCallListAdapter(MultiCallActivity activity, RecyclerView recyclerView) {
        super(activity, new ArrayList<>(), false);
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    /**
     * super.setData runs first, so the adapter's data is replaced in either case. With a non-empty
     * list the RecyclerView becomes a square as wide as the screen, e.g. 1080 by 1080. With a null
     * or empty list it drops its child views and is hidden.
     */
    @Override
    public void setData(List<CallUserInfoModel> list) {
        super.setData(list);
        if(list != null && list.size() != 0) {
            Logger.error("ALiRTC datas " + list.size());
            recyclerView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth();
            layoutParams.height = layoutParams.width;
            recyclerView.setLayoutParams(layoutParams);
            // The full rebind is posted to the view's queue, so it runs after the new layout
            // params are applied rather than inside this call.
            recyclerView.post(this::refresh);
        } else{
            recyclerView.removeAllViews();
            recyclerView.setVisibility(View.GONE);
        }
    }
    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * When a user connects, the connecting spinner is swapped for the voice icon, and the swap is
     * reversed otherwise. If the user's row is not bound, nothing changes, including the call
     * record.
     */
    public void updateLoadingStatus(String uid, boolean isConnected) {
        Logger.error("ALiRTC updateLoadingStatus uid:" + uid + ", isConnected:" + isConnected);
        BaseViewHolder holder = viewHolders.get(uid);
        if (holder != null) {
            ImageView iv_connect_loading = holder.getView(R.id.iv_connect_loading);
            iv_connect_loading.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            ImageView iv_user_voice = holder.getView(R.id.iv_user_voice);
            iv_user_voice.setVisibility(isConnected ? View.VISIBLE : View.GONE);

            // Status 1 is the value for which convert shows the voice icon instead of the spinner.
            if (isConnected && VideoCallManager.getInstance().hasCallUser(uid)) {
                VideoCallManager.getInstance().getCallUser(uid).setCallStatus(1);
            }
        }
    }

    /**
     * The voice icon is shown, and it is selected while voice is enabled. The call record's audio
     * status (1 on, 0 off) is updated even when the row is not bound.
     */
    public void updateLocalStatus(String uid, boolean enableLocalVoice) {
        Logger.error("ALiRTC updateLocalStatus uid:" + uid + ", enableLocalVoice:" + enableLocalVoice);
        BaseViewHolder holder = viewHolders.get(uid);
        if (holder != null) {
            ImageView iv_user_voice = holder.getView(R.id.iv_user_voice);
            iv_user_voice.setVisibility(View.VISIBLE);
            iv_user_voice.setSelected(enableLocalVoice);
        }

        if (VideoCallManager.getInstance().hasCallUser(uid)) {
            VideoCallManager.getInstance().getCallUser(uid).setAudioStatus(enableLocalVoice ? 1 : 0);
        }
    }

    /**
     * For the local user this switches between live preview and avatar, points the engine's local
     * camera view at this row's surface, and republishes the local stream with video on or off to
     * match. All of it, including the publish, happens only when the row is bound.
     */
    public void updateCameraStatus(String uid, boolean enableLocalCamera, boolean cameraFacingFront) {
        Logger.error("ALiRTC updateCameraStatus, uid:" + uid + ", enableLocalCamera" + enableLocalCamera);
        BaseViewHolder holder = viewHolders.get(uid);
        if (holder != null) {
            SophonSurfaceView ssv_user_video = holder.getView(R.id.ssv_user_video);
            ImageView iv_user = holder.getView(R.id.iv_user);
            ssv_user_video.setVisibility(enableLocalCamera ? View.VISIBLE : View.GONE);
            iv_user.setVisibility(enableLocalCamera ? View.GONE : View.VISIBLE);
            VideoCallManager.getInstance().getCallUser(uid).setOpenCamera(enableLocalCamera);
            if (enableLocalCamera) {
                AliRtcEngine.AliVideoCanvas canvas = new AliRtcEngine.AliVideoCanvas();
                canvas.view = ssv_user_video;
                canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
                RtcEngineManager.getInstance().getEngine().setLocalViewConfig(canvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                // When getPreCameraType returns 1, switchCamera runs only if cameraFacingFront is
                // false. For any other value it runs only if cameraFacingFront is true.
                if(1 == RtcEngineManager.getInstance().getEngine().getPreCameraType()){
                    if(!cameraFacingFront){
                        RtcEngineManager.getInstance().getEngine().switchCamera();
                    }
                }else{
                    if(cameraFacingFront){
                        RtcEngineManager.getInstance().getEngine().switchCamera();
                    }
                }
                RtcEngineManager.getInstance().getEngine().startPreview();
            } else {
                // Preview is stopped before the surface is detached from the local camera track.
                RtcEngineManager.getInstance().getEngine().stopPreview();
                RtcEngineManager.getInstance().getEngine().setLocalViewConfig(null, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            }
            RtcEngineManager.getInstance().publishLocalStream(true, true, enableLocalCamera);
        }
    }

    /**
     * For a remote user this shows the video when obtainRemoteCanvas returns a canvas for the
     * given track, and the avatar otherwise. The view is always configured on the camera track,
     * even when the track given is Both.
     */
    public void updateOtherCameraStatus(String uid, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
        Logger.error("ALiRTC updateotherCameraStatus, uid:" + uid + ", AliRtcEngine.AliRtcVideoTrack:" + aliRtcVideoTrack);
        BaseViewHolder holder = viewHolders.get(uid);
        if (holder != null) {
            SophonSurfaceView ssv_user_video = holder.getView(R.id.ssv_user_video);
            ImageView iv_user = holder.getView(R.id.iv_user);
            AliRtcEngine.AliVideoCanvas canvas = obtainRemoteCanvas(uid, aliRtcVideoTrack, ssv_user_video);
            ssv_user_video.setVisibility(canvas != null ? View.VISIBLE : View.GONE);
            iv_user.setVisibility(canvas != null ? View.GONE : View.VISIBLE);
            if(canvas != null) {
                RtcEngineManager.getInstance().getEngine().setRemoteViewConfig(canvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            }
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.multi_call_item_list;
    }

    /**
     * Binds one participant tile in this order: name, avatar, voice and connection indicators from
     * the model, then the video view.
     */
    @Override
    protected void convert(BaseViewHolder holder, CallUserInfoModel object, int position) {
        Logger.error("ALiRTC convert data:" + object.getId());
        adjustItemLayout(holder, position);
        // Any id this recycled holder was stored under before is dropped. Otherwise updates for
        // the user it showed earlier would still change a row that now shows someone else.
        viewHolders.values().removeAll(Collections.singleton(holder));
        viewHolders.put(object.getId(), holder);
        SophonSurfaceView ssv_user_video = holder.getView(R.id.ssv_user_video);
        ImageView iv_user = holder.getView(R.id.iv_user);
        ImageView iv_connect_loading = holder.getView(R.id.iv_connect_loading);
        ImageView iv_user_voice = holder.getView(R.id.iv_user_voice);
        TextView tv_user_name = holder.getView(R.id.tv_user_name);

        tv_user_name.setText(object.getUserName());
        // These visibilities can be overridden below once the video path for this user is known.
        ssv_user_video.setVisibility(object.isOpenCamera() ? View.VISIBLE : View.GONE);
        iv_user.setVisibility(object.isOpenCamera() ? View.GONE : View.VISIBLE);
        Glide.with(App.getAppContext()).load(object.getUserImage()).placeholder(R.drawable.img_rangle_default_user_head).into(iv_user);

        iv_user_voice.setSelected(object.getAudioStatus() == 1);
        iv_user_voice.setVisibility(object.getCallStatus() == 1 ? View.VISIBLE : View.GONE);
        iv_connect_loading.setVisibility(object.getCallStatus() == 0 ? View.VISIBLE : View.GONE);
        // Rows that are still connecting animate the spinner's background. That background must be
        // an AnimationDrawable, or the cast throws.
        if (object.getCallStatus() == 0) {
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_connect_loading.getBackground();
            animationDrawable.start();
        }

        // The current user's tile always shows the local camera surface, whatever isOpenCamera
        // says. Preview starts only if the engine exists.
        if(TextUtils.equals(object.getId(), activity.getCurrentUserId())){
            ssv_user_video.setVisibility(View.VISIBLE);
            AliRtcEngine.AliVideoCanvas canvas = new AliRtcEngine.AliVideoCanvas();
            canvas.view = ssv_user_video;
            canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
            if (RtcEngineManager.getInstance().getEngine() != null) {
                RtcEngineManager.getInstance().getEngine().setLocalViewConfig(canvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                RtcEngineManager.getInstance().getEngine().startPreview();
            }
        } else{
            // Remote tiles use the track stored in the model. When no canvas comes back, the
            // avatar stays visible.
            AliRtcEngine.AliVideoCanvas canvas = obtainRemoteCanvas(object.getId(), object.getAliRtcVideoTrack(), ssv_user_video);
            ssv_user_video.setVisibility(canvas != null ? View.VISIBLE : View.GONE);
            iv_user.setVisibility(canvas != null ? View.GONE : View.VISIBLE);
            if(canvas != null) {
                RtcEngineManager.getInstance().getEngine().setRemoteViewConfig(canvas, object.getId(), AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            }
        }
    }

    /**
     * Returns a canvas bound to this row's surface only for the Camera and Both tracks of a user
     * the engine knows. The No and Screen tracks, and an unknown user, give null. An existing
     * camera canvas that has a view is reused with its view replaced by this surface; otherwise a
     * new canvas is made.
     */
    private AliRtcEngine.AliVideoCanvas obtainRemoteCanvas(String uid, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack, SophonSurfaceView ssv_user_video) {
        AliRtcRemoteUserInfo remoteUserInfo = RtcEngineManager.getInstance().getEngine().getUserInfo(uid);
        AliRtcEngine.AliVideoCanvas canvas = null;
        if (remoteUserInfo == null) {
            Logger.error("ALiRTC updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
        } else {
            AliRtcEngine.AliVideoCanvas cameraCanvas = remoteUserInfo.getCameraCanvas();
            Logger.error("ALiRTC userModel.getAliRtcVideoTrack():" + aliRtcVideoTrack);
            if (aliRtcVideoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
                Logger.error("ALiRTC AliRtcVideoTrackNo");
            } else if (aliRtcVideoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                Logger.error("ALiRTC AliRtcVideoTrackCamera");
                if (cameraCanvas == null || cameraCanvas.view == null) {
                    cameraCanvas = createCanvasIfNull(ssv_user_video, canvas);
                } else {
                    // The surface is placed on top of the window's z-order and marked as a media
                    // overlay, so the video is drawn above the other content.
                    ssv_user_video.setZOrderOnTop(true);
                    ssv_user_video.setZOrderMediaOverlay(true);
                    cameraCanvas.view = ssv_user_video;
                }
                canvas = cameraCanvas;
            } else if (aliRtcVideoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                Logger.error("ALiRTC AliRtcVideoTrackScreen");

            } else if (aliRtcVideoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                Logger.error("ALiRTC AliRtcVideoTrackBoth");
                if (cameraCanvas == null || cameraCanvas.view == null) {
                    cameraCanvas = createCanvasIfNull(ssv_user_video, canvas);
                } else {
                    ssv_user_video.setZOrderOnTop(true);
                    ssv_user_video.setZOrderMediaOverlay(true);
                    cameraCanvas.view = ssv_user_video;
                }
                canvas = cameraCanvas;
            }
        }
        return canvas;
    }

    /**
     * Always builds a new canvas in auto render mode on the given surface. The canvas argument is
     * used only in the log line.
     */
    private AliRtcEngine.AliVideoCanvas createCanvasIfNull(SophonSurfaceView ssv_user_video, AliRtcEngine.AliVideoCanvas canvas) {
        Logger.error("ALiRTC createCanvasIfNull canvas:" + canvas);
        canvas = new AliRtcEngine.AliVideoCanvas();
        ssv_user_video.setZOrderOnTop(true);
        ssv_user_video.setZOrderMediaOverlay(true);
        canvas.view = ssv_user_video;
        canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        return canvas;
    }

    /**
     * Copying into userList means later changes to the caller's list do not reach the adapter. A
     * null list throws from addAll.
     */
    public void setUsers(List<CallUserInfoModel> users) {
        userList.clear();
        userList.addAll(users);
        setData(userList);
    }

    // Each tile is half the screen wide; with exactly three users the third tile spans the row and is centred.
    private void adjustItemLayout(BaseViewHolder holder, int position) {
        // spanCount here holds the number of participants, not the grid's span count. Every tile
        // starts as a square half the screen wide, e.g. 540 by 540 on a 1080-wide screen.
        int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int spanCount = getDataCount();
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
        layoutParams.width = windowWidth / 2;
        layoutParams.height = layoutParams.width;
        layoutParams.setFullSpan(false);
        // Positions above 3 share the layout of position 3, with no margins.
        switch (position) {
            case 0:
            case 1:
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                if (spanCount > 2) {
                    layoutParams.topMargin = 0;
                } else {
                    // With one or two users, each tile gets a top margin of half its width and
                    // that margin is added to its height. For 540-wide tiles that gives a margin
                    // of 270 and a height of 810, which together fill the 1080 list height.
                    layoutParams.topMargin = layoutParams.width / 2;
                    layoutParams.height = layoutParams.height + layoutParams.topMargin;
                }
                break;
            case 2:
                layoutParams.topMargin = 0;
                if (spanCount == 3) {
                    layoutParams.setFullSpan(true);
                    // A margin of half a tile on each side keeps the spanning tile at tile width:
                    // 270 + 540 + 270 = 1080.
                    layoutParams.leftMargin = layoutParams.width / 2;
                    layoutParams.rightMargin = layoutParams.width / 2;
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                }
                break;
            case 3:
            default:
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                break;
        }
        // Setting the params again requests a new layout with the recalculated size and margins.
        holder.getConvertView().setLayoutParams(layoutParams);
    }

}
