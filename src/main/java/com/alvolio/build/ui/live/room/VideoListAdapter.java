/*
 * Shows the live room's participants as video tiles in a RecyclerView, one tile per user id.
 * addUser, removeUser, clearUsers and updateUserData edit the ordered userIds list and the
 * userInfos map, then call setData, which resizes the list and posts a full rebind. convert binds
 * each tile: the current user's tile gets the local camera preview through the RtcEngineManager
 * engine, and other tiles get the model's mCameraSurface placed in their container. convert also
 * records holders in selfHolder and viewHolders. Before a tile is bound, the updateLocal methods
 * do nothing and updateUserAudio changes only the model.
 */
package com.alvolio.build.ui.live.room;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.VideoUserInfoModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ContactInfoRequest;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.ScreenUtils;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.PrefKey;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.webrtc.sdk.SophonSurfaceView;

/**
 * 数据适配器
 * 主要功能是 管理 主持人和观众的音视频
 */
public class VideoListAdapter extends CommonBaseAdapter<String> {
    private static final String TAG = "VideoListAdapter";

    private LiveRoomActivity activity;
    private RecyclerView recyclerView;

    /**
     * Holder of the current user's tile, set in convert; while it is null both updateLocal methods
     * skip all work, including the model update.
     */
    private BaseViewHolder selfHolder;
    /**
     * Holder most recently bound for each user id; entries are added in convert and read by
     * updateUserAudio.
     */
    private Map<String, BaseViewHolder> viewHolders = new HashMap<>();

    /**
     * Display order of tiles and the list handed to setData; an id's index here is the adapter
     * position passed to notifyItemChanged.
     */
    private List<String> userIds = new ArrayList<>();
    /**
     * Model for each id in userIds; convert looks it up by the row's id, so every id in userIds
     * needs an entry here.
     */
    private Map<String, VideoUserInfoModel> userInfos = new LinkedHashMap<>();

    private boolean audienceMode;
    /**
     * Set through the setter, or by convert the first time it binds the current user; once true,
     * convert only refreshes that tile from the model instead of publishing again.
     */
    private boolean localPublish = false; // 当前用户是否发布了音视频

    /**
     * The adapter starts with an empty list; audienceMode decides which tiles show the end button
     * and is passed on to publishLocalStream.
     */
    public VideoListAdapter(LiveRoomActivity activity, RecyclerView recyclerView, boolean audienceMode) {
        super(activity, new ArrayList<String>(), false);
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.audienceMode = audienceMode;
    }

    public void setLocalPublish(boolean localPublish) {
        this.localPublish = localPublish;
    }

    /**
     * Null or empty data removes all child views, hides the RecyclerView and skips resizing.
     * Otherwise the list spans the display width. A single user gets the full display height with
     * no margin; two or more get the screen height minus 314dp and the status bar, shifted down
     * 49dp. For example, a 1920px screen at 3x density with a 72px status bar gives 1920 - 942 -
     * 72 = 906px.
     */
    @Override
    public void setData(List<String> data) {
        super.setData(data);
        if (data == null || data.size() == 0) {
            recyclerView.removeAllViews();
            recyclerView.setVisibility(View.GONE);
            return;
        }

        Logger.error("ALiRTC datas " + data.size());
        recyclerView.setVisibility(View.VISIBLE);
        //设置宽高
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        if (VideoListAdapter.super.getItemCount() == 1) {
            params.height = activity.getWindowManager().getDefaultDisplay().getHeight();
            params.setMargins(0, 0, 0, 0);
        } else {
            params.height = ScreenUtils.getScreenHeight(activity) - DensityUtils.dp2px(activity, 49 + 265) - ScreenUtils.getStatusBarHeight(activity);
            params.setMargins(0, DensityUtils.dp2px(activity, 49), 0, 0);
        }
        recyclerView.setLayoutParams(params);
        // The full rebind is posted to the view's queue instead of running inline, so it happens
        // after this method has set the new size.
        recyclerView.post(this::refreshList);
    }

    private void refreshList() {
        this.notifyDataSetChanged();
    }

    /**
     * Only the current user's tile changes: with one tile the voice icon is hidden, otherwise its
     * selected state follows enableLocalVoice.
     */
    public void updateLocalAudioStatus(boolean enableLocalVoice) {
        Logger.error("ALiRTC updateLocalStatus enableLocalVoice:" + enableLocalVoice);
        // 更新对应界面的视频状态
        if (selfHolder != null) {
            ImageView ivVoice = selfHolder.getView(R.id.iv_user_voice);
            if (getDataCount() == 1) {
                ivVoice.setVisibility(View.GONE);
            } else {
                ivVoice.setVisibility(View.VISIBLE);
                setVoiceSelected(ivVoice, enableLocalVoice);
            }
            // 更新数据源
            VideoUserInfoModel userInfo = userInfos.get(activity.getCurrentUserId());
            if (userInfo != null) {
                userInfo.isOpenAudio = enableLocalVoice;
            }
        }
    }

    /**
     * 当前用户开启或者关闭摄像头
     *
     * @param enableLocalCamera 当前摄像头状态
     * @param isFront           是否需要切换前置摄像头
     */
    public void updateLocalCameraStatus(boolean enableLocalCamera, boolean isFront) {
        Logger.error("ALiRTC updateLocalStatus enableLocalCamera" + enableLocalCamera + ", isFront:" + isFront);
        // 更新对应界面的视频状态
        if (selfHolder != null) {
            SophonSurfaceView svLocalView = selfHolder.getView(R.id.rtvv_user_video);
            ImageView ivDefaultBackground = selfHolder.getView(R.id.iv_user_default_bg);
            ImageView ivSwitchCamera = selfHolder.getView(R.id.iv_switch_camera);

            // Either the video surface or the default background is visible, never both, following
            // enableLocalCamera.
            svLocalView.setVisibility(enableLocalCamera ? View.VISIBLE : View.GONE);
            ivDefaultBackground.setVisibility(enableLocalCamera ? View.GONE : View.VISIBLE);
            // 更新数据源
            VideoUserInfoModel userInfo = userInfos.get(activity.getCurrentUserId());
            if (userInfo != null) {
                userInfo.isOpenCamera = enableLocalCamera;
            }
            // 设置本地预览视窗
            if (enableLocalCamera) {
                AliRtcEngine.AliVideoCanvas aliVideoCanvas = new AliRtcEngine.AliVideoCanvas();
                aliVideoCanvas.view = svLocalView;
                aliVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;

                // switchCamera is called only when the engine's camera type and isFront disagree:
                // type 1 with isFront false, or any other type with isFront true. In the other two
                // cases the camera stays as it is.
                if (1 == RtcEngineManager.getInstance().getEngine().getPreCameraType()) {
                    if (!isFront) {
                        RtcEngineManager.getInstance().getEngine().switchCamera();
                    }
                } else {
                    if (isFront) {
                        RtcEngineManager.getInstance().getEngine().switchCamera();
                    }
                }
                RtcEngineManager.getInstance().getEngine().setLocalViewConfig(aliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                RtcEngineManager.getInstance().getEngine().startPreview();
            } else {
                //释放视图绑定
                RtcEngineManager.getInstance().getEngine().stopPreview();
                // 设置view和渲染模式
                RtcEngineManager.getInstance().getEngine().setLocalViewConfig(null, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            }
            // The stream is republished on every call, with the third argument following
            // enableLocalCamera.
            RtcEngineManager.getInstance().publishLocalStream(audienceMode, true, enableLocalCamera);
            // The switch button appears only when the camera is on and there is more than one
            // tile. Its click calls this method again with isFront = (type != 1). By the check
            // above, that always leads to switchCamera: type 1 gives isFront false, and any other
            // type gives isFront true.
            if (enableLocalCamera && getDataCount() > 1) {
                ivSwitchCamera.setVisibility(View.VISIBLE);
                ivSwitchCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns early when isFastClick reports a rapid repeat tap.
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        int preCameraType = RtcEngineManager.getInstance().getEngine().getPreCameraType();
                        //翻转摄像头
                        updateLocalCameraStatus(true, preCameraType != 1);
                    }
                });
            } else {
                ivSwitchCamera.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_video_list;
    }

    /**
     * Binds one tile. It first sizes the tile, then records the holder under the user's id, then
     * branches on whether the id is the current user. The name TextView is tagged with the id so
     * that a late name lookup can check the view still shows that user.
     */
    @Override
    protected void convert(BaseViewHolder holder, String dataUserId, int position) {
        adjustItemLayout(holder, position);
        // 存储对应的用户
        viewHolders.put(dataUserId, holder);
        SophonSurfaceView rtvvUserVideo = holder.getView(R.id.rtvv_user_video);//用户视图
        LinearLayout llContainer = holder.getView(R.id.ll_container);
        ImageView ivUserDefaultBg = holder.getView(R.id.iv_user_default_bg);//用户视图
        ImageView ivUserVoice = holder.getView(R.id.iv_user_voice);//用户声音
        ImageView ivSwitchCamera = holder.getView(R.id.iv_switch_camera);
        TextView tvUserName = holder.getView(R.id.tv_user_name);
        tvUserName.setTag(dataUserId);
        Button btnEnd = holder.getView(R.id.btn_end);
        // 当前用户数据
        VideoUserInfoModel userInfo = userInfos.get(dataUserId);
        Logger.error("ALiRTC convert data:" + userInfo.mUserId);
        if (TextUtils.equals(activity.getCurrentUserId(), userInfo.mUserId)) {
            // Remembered so that updateLocalAudioStatus and updateLocalCameraStatus can reach this
            // tile without a rebind.
            selfHolder = holder;
            // 显示自己的名字，显示自己的视频
            btnEnd.setVisibility(audienceMode ? View.GONE : View.VISIBLE);
            btnEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    activity.confirmEndMic();
                }
            });

            Logger.error("ALiRTC convert startRtcChat isLocalPublish:" + localPublish);
            // Name and voice icon are hidden while only one tile is shown; otherwise the name
            // comes from the Rong current user info when it is available.
            if (getDataCount() <= 1) {
                tvUserName.setVisibility(View.GONE);
                ivUserVoice.setVisibility(View.GONE);
            } else {
                ivUserVoice.setVisibility(View.VISIBLE);
                tvUserName.setVisibility(View.VISIBLE);
                if (RongContext.getInstance().getCurrentUserInfo() != null) {
                    tvUserName.setText(RongContext.getInstance().getCurrentUserInfo().getName());
                }
            }
            // After the first bind, the views are only refreshed from the model. The preview is
            // restarted when the camera is on, provided the engine exists.
            if (localPublish) {
                rtvvUserVideo.setVisibility(userInfo.isOpenCamera ? View.VISIBLE : View.GONE);
                ivUserDefaultBg.setVisibility(userInfo.isOpenCamera ? View.GONE : View.VISIBLE);
                setVoiceSelected(ivUserVoice, userInfo.isOpenAudio);
                ivSwitchCamera.setVisibility(View.GONE);
                if (userInfo.isOpenCamera) {
                    AliRtcEngine.AliVideoCanvas aliVideoCanvas = new AliRtcEngine.AliVideoCanvas();
                    aliVideoCanvas.view = rtvvUserVideo;
                    aliVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
                    if (RtcEngineManager.getInstance().getEngine() != null) {
                        RtcEngineManager.getInstance().getEngine().setLocalViewConfig(aliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        RtcEngineManager.getInstance().getEngine().startPreview();
                    }
                    if (getDataCount() > 1) {
                        ivSwitchCamera.setVisibility(View.VISIBLE);
                        ivSwitchCamera.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ClickThrottle.isFastClick()) {
                                    return;
                                }
                                int preCameraType = RtcEngineManager.getInstance().getEngine().getPreCameraType();
                                //翻转摄像头
                                updateLocalCameraStatus(true, preCameraType != 1);
                            }
                        });
                    } else {
                        ivSwitchCamera.setVisibility(View.GONE);
                    }
                }
            } else {
                // First bind of the current user: the flag is set, the tile's surface becomes the
                // local camera view, and the stream is published with the third argument false.
                // The tile starts with the default background and no switch button.
                localPublish = true;
                AliRtcEngine.AliVideoCanvas aliVideoCanvas = new AliRtcEngine.AliVideoCanvas();
                aliVideoCanvas.view = rtvvUserVideo;
                aliVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
                if (RtcEngineManager.getInstance().getEngine() != null) {
                    RtcEngineManager.getInstance().getEngine().setLocalViewConfig(aliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }
                RtcEngineManager.getInstance().publishLocalStream(audienceMode, true, false);
                rtvvUserVideo.setVisibility(View.GONE);
                ivUserDefaultBg.setVisibility(View.VISIBLE);
                setVoiceSelected(ivUserVoice, userInfo.isOpenAudio);
                ivSwitchCamera.setVisibility(View.GONE);
            }
        } else {
            // 显示图片
            if (getDataCount() == 1) {
                ivUserVoice.setVisibility(View.GONE);
                tvUserName.setVisibility(View.GONE);
            } else {
                ivUserVoice.setVisibility(View.VISIBLE);
                ivUserVoice.setSelected(false);
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText("");
                setUserNameText(userInfo.mUserId, tvUserName);
            }
            // Other users' tiles show the end button only in audience mode, and a click asks the
            // activity to confirm closing that user's connection.
            btnEnd.setVisibility(audienceMode ? View.VISIBLE : View.GONE);
            btnEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    activity.confirmCloseConnection(userInfo.mUserId);
                }
            });

            // mCameraSurface may still be attached to another tile's container. A view can have
            // only one parent, so that parent is emptied, and this container is cleared too,
            // before the surface is added again below.
            if (userInfo != null && userInfo.mCameraSurface != null) {
                ViewParent temp = userInfo.mCameraSurface.getParent();
                if (temp != null && temp instanceof ViewGroup) {
                    ((ViewGroup) temp).removeAllViews();
                }
                llContainer.removeAllViews();
            }

            if (userInfo.isOpenCamera) {
                llContainer.setVisibility(View.GONE);
                rtvvUserVideo.setVisibility(View.GONE);
                ivUserDefaultBg.setVisibility(View.VISIBLE);
            } else {
                if (userInfo.mCameraSurface == null) {
                    llContainer.setVisibility(View.GONE);
                    rtvvUserVideo.setVisibility(View.GONE);
                    ivUserDefaultBg.setVisibility(View.VISIBLE);
                } else {
                    llContainer.setVisibility(View.VISIBLE);
                    llContainer.addView(userInfo.mCameraSurface, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    ivUserDefaultBg.setVisibility(View.GONE);
                    rtvvUserVideo.setVisibility(View.GONE);
                }
            }

            setVoiceSelected(ivUserVoice, userInfo.isOpenAudio);
            ivSwitchCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 获取对应用户的信息
     */
    public VideoUserInfoModel getUserInfo(String userId) {
        // Never returns null: an empty id or an unknown user yields a new VideoUserInfoModel,
        // which is not stored in userInfos.
        VideoUserInfoModel userInfo = null;
        if (!TextUtils.isEmpty(userId)) {
            userInfo = userInfos.get(userId);
        }
        if (userInfo == null) {
            userInfo = new VideoUserInfoModel();
        }
        return userInfo;
    }

    /**
     * 设置用户名的文字
     *
     * @param user_id 用户ID
     * @param tv_name 设置名字的View
     */
    private void setUserNameText(final String user_id, final TextView tv_name) {
        // A name already in the Rong cache is used directly. Otherwise contact info is requested,
        // with the stored USER_ID preference as the requester and type 1, and the reply refreshes
        // the Rong cache. Names longer than five characters are cut to five plus "...", so
        // "abcdefgh" shows as "abcde...".
        UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(user_id);
        if (userInfo != null) {
            if ((!TextUtils.isEmpty(userInfo.getName()))) {
                tv_name.setText(userInfo.getName().length() > 5 ? userInfo.getName().substring(0, 5) + "..." : userInfo.getName());
            }
        } else {
            ContactInfoRequest request = new ContactInfoRequest();
            request.setUserId((String) PreferenceUtils.get(activity, PrefKey.USER_ID.name(), ""));
            request.setId(user_id);
            request.setType(1);
            RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserTokenModel>>(App.getAppContext(), "获取其他联系人信息") {
                @Override
                public void onResponse(ResultObjectResponse<UserTokenModel> response, int headId) {
                    handleUserInfo((ResultObjectResponse<UserTokenModel>) response, headId);
                }

                @Override
                public void onError(Call call, Exception e, int headId) {
                    // Failures are only logged, so the name view keeps the empty text set in
                    // convert.
                    Logger.error(TAG, "出错了!!!" + (e == null ? "" : e.getMessage()));
                }

                // Only status 1 with data is handled. The name is written only if the TextView's
                // tag still equals user_id, because the row may have been rebound to another user
                // while the request was running.
                public void handleUserInfo(ResultObjectResponse<UserTokenModel> response, int requestId) {
                    if (response != null && response.getStatus() == 1) {
                        if (response.getData() != null) {
                            Logger.error(TAG, response.getMessage());
                            UserTokenModel data = response.getData();
                            String userImage = TextUtils.isEmpty(data.getUserImage()) ? "" : data.getUserImage();
                            UserInfo info = new UserInfo(data.getId(), data.getName(), Uri.parse(userImage));
                            RongIM.getInstance().refreshUserInfoCache(info);
                            if ((!TextUtils.isEmpty(data.getName())) && tv_name.getTag() != null && tv_name.getTag().equals(user_id)) {
                                tv_name.setText(data.getName().length() > 5 ? data.getName().substring(0, 5) + "..." : data.getName());
                            }
                        }
                    }
                }
            });
        }
    }

    private void setVoiceSelected(ImageView imageView, boolean enableAudio) {
        imageView.setSelected(enableAudio);
    }

    // 更新对应用户的音频状态
    public void updateUserAudio(String correctId, boolean enableAudio) {
        // Ids not in userIds are ignored. The model is updated even when no holder has been bound,
        // so the next convert shows the new state.
        if (userIds.contains(correctId)) {
            userInfos.get(correctId).isOpenAudio = enableAudio;
            // 更新对应界面的视频状态
            BaseViewHolder holder = viewHolders.get(correctId);
            if (holder == null) {
                return;
            }
            // 更新用户状态
            ImageView ivVoice = holder.getView(R.id.iv_user_voice);
            if (getDataCount() == 1) {
                ivVoice.setVisibility(View.GONE);
            } else {
                ivVoice.setVisibility(View.VISIBLE);
                setVoiceSelected(ivVoice, enableAudio);
            }
        }
    }

    /**
     * 更新对应用户的数据
     */
    public void updateUserData(VideoUserInfoModel userInfo, boolean refreshUiNow) {
        // A known id has its model replaced in place, keeping its position, and that row is
        // rebound only when refreshUiNow is true. An unknown id goes through addUser, which
        // rebinds every row.
        Logger.error("ALiRTC updateData:" + userInfo.mUserId);
        if (userIds.contains(userInfo.mUserId)) {
            int position = userIds.indexOf(userInfo.mUserId);
            userInfos.put(userInfo.mUserId, userInfo);
            if (refreshUiNow) {
                notifyItemChanged(position);
            }
        } else {
            addUser(userInfo);
        }
    }

    public void addUser(VideoUserInfoModel data) {
        // The user whose id equals the string from activity.bindAudioService() goes first;
        // everyone else is appended. updateUserData checks for an existing id before calling this.
        if (TextUtils.equals(data.mUserId, activity.bindAudioService()))
            userIds.add(0, data.mUserId);
        else
            userIds.add(data.mUserId);
        userInfos.put(data.mUserId, data);
        setData(userIds);
    }

    public void removeUser(String correctId) {
        // Unknown ids are ignored; otherwise the id and its model are removed and the list is
        // rebuilt through setData.
        if (userIds.indexOf(correctId) < 0) return;

        userIds.remove(correctId);
        userInfos.remove(correctId);
        setData(userIds);
    }

    public void clearUsers() {
        // Passing the emptied list makes setData hide the RecyclerView.
        userIds.clear();
        userInfos.clear();
        setData(userIds);
    }

    /**
     * Sizes a tile from the tile count. One tile takes the screen width and the display height
     * minus the status bar. Two tiles each take half the width and the full list height. Three or
     * more take half the width and half the list height, forming two rows. These heights come from
     * recyclerView.getHeight(), so they depend on the list's laid-out size.
     */
    private void adjustItemLayout(BaseViewHolder holder, int position) {
        int margin = DensityUtils.dp2px(activity, 1);
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        int userCount = getDataCount();
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
        //item长宽
        if (userCount >= 3) {
            layoutParams.width = screenWidth / 2;
            layoutParams.height = recyclerView.getHeight() / 2;
        } else if (userCount == 1) {
            layoutParams.width = screenWidth;
            layoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight() - ScreenUtils.getStatusBarHeight(activity);
        } else {
            layoutParams.width = screenWidth / 2;
            layoutParams.height = recyclerView.getHeight();
        }
        //item的margin
        if (userCount > 1) {
            layoutParams.setFullSpan(false);
            if (position == 0) {
                if (userCount == 3) {
                    layoutParams.setFullSpan(true);
                    layoutParams.leftMargin = (activity.getWindowManager().getDefaultDisplay().getWidth() - layoutParams.height) / 2;
                    layoutParams.rightMargin = layoutParams.leftMargin;
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = margin;
                    layoutParams.setFullSpan(false);
                }
            } else if (position == 1) {
                if (userCount > 2) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = margin;
                    layoutParams.topMargin = margin;
                } else {//双人 两边覆盖
                    layoutParams.rightMargin = 0;
                    layoutParams.leftMargin = margin;
                }
            } else if (position == 2) {
                layoutParams.topMargin = margin;
                layoutParams.rightMargin = 0;
                if (userCount == 3) {
                    layoutParams.leftMargin = margin;
                } else {
                    layoutParams.leftMargin = margin;
                }
            } else if (position == 3) {
                layoutParams.topMargin = margin;
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = 0;
            }
        } else {
            // A single tile gets no side margins and no full span.
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.setFullSpan(false);
        }
        // The edited params are set back on the item view so that the new size and margins take
        // effect.
        holder.getConvertView().setLayoutParams(layoutParams);
    }
}
