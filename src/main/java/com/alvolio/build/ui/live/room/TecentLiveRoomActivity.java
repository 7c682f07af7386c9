/*
 * Runs one live room screen for both the host and the audience. The host enters the RTC room
 * through LiveRoomManager and publishes, while an audience member watches the pull stream in
 * TXLivePlayer until raised to the mic, when the player is stopped and the RTC room is joined
 * instead. Chat runs through ChatroomClient: once the join succeeds, incoming messages go to a
 * Handler as what=4, and handleChatMessage applies them to roomDetail, onMic, connectStatus and
 * the controls. initData builds the views and the player and then asks for permissions.
 * initRoomData, reached through reloadData, loads roomDetail, which nearly every handler here
 * reads.
 */
package com.alvolio.build.ui.live.room;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.live.room.listener.ChatMessageListener;
import app.live.room.window.LiveStatusManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.LiveBgMusicPopupWindow;
import com.alvolio.build.dialog.LiveCloseDialog;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.LiveMusic;
import com.alvolio.build.model.VideoUserInfoModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.ApplyConnectCancelRequest;
import com.alvolio.build.model.request.ApplyConnectRequest;
import com.alvolio.build.model.request.ConnectListRequest;
import com.alvolio.build.model.request.ConnectNumRequest;
import com.alvolio.build.model.request.LiveEndRequest;
import com.alvolio.build.model.request.LiveMicEndRequest;
import com.alvolio.build.model.request.LiveMusicModel;
import com.alvolio.build.model.request.LiveRoomDetailRequest;
import com.alvolio.build.model.request.LiveStartRequest;
import com.alvolio.build.model.request.LiveUserCameraModel;
import com.alvolio.build.model.request.LiveUserStatusModel;
import com.alvolio.build.model.request.LiveUserVoiceModel;
import com.alvolio.build.model.request.UserSpeakStatusOpRequest;
import com.alvolio.build.model.response.ConnectListModel;
import com.alvolio.build.model.response.ConnectNumModel;
import com.alvolio.build.model.response.ConnectWaitNumModel;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.model.response.UserConnectStatusModel;
import com.alvolio.build.model.response.UserStatusResponse;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.live.manager.ChatroomClient;
import com.alvolio.build.ui.live.manager.LiveRoomListener;
import com.alvolio.build.ui.live.manager.LiveRoomManager;
import com.alvolio.build.ui.live.message.ChatroomApplyNotify;
import com.alvolio.build.ui.live.message.ChatroomEnd;
import com.alvolio.build.ui.live.message.ChatroomMic;
import com.alvolio.build.ui.live.message.ChatroomNotice;
import com.alvolio.build.ui.live.message.ChatroomNum;
import com.alvolio.build.ui.live.message.ChatroomSay;
import com.alvolio.build.ui.live.message.ChatroomShadeNo;
import com.alvolio.build.ui.live.message.ChatroomShadeYes;
import com.alvolio.build.ui.live.message.ChatroomStart;
import com.alvolio.build.ui.live.message.ChatroomUnMic;
import com.alvolio.build.ui.live.message.ChatroomUnSay;
import com.alvolio.build.ui.live.message.ChatroomUpMic;
import com.alvolio.build.ui.live.message.ChatroomdownMic;
import com.alvolio.build.ui.live.message.WaitMicMessage;
import com.alvolio.build.ui.live.setting.LiveMemberActivity;
import com.alvolio.build.ui.live.setting.LiveSettingActivity;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.NetUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.ScreenUtils;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.TextEditTextView;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 腾讯云直播房间
 */
public class TecentLiveRoomActivity extends BaseActivity {

    /**
     * Chat message list. Its top margin is derived from the screen width in initData, and iv_msg
     * hides or shows it.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.iv_msg)
    ImageView iv_msg;
    /**
     * Input box whose back-key listener, set in initData, swaps the edit bar back to the function
     * bar.
     */
    @BindView(R.id.et_msg)
    TextEditTextView et_msg;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.iv_small)
    ImageView iv_small;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.cir_user)
    CircleImageView cir_user;
    @BindView(R.id.btn_end)
    Button btn_end;
    @BindView(R.id.iv_micro)
    ImageView iv_micro;
    @BindView(R.id.iv_camera)
    ImageView iv_camera;
    @BindView(R.id.iv_connect)
    ImageView iv_connect;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.root_layout)
    ConstraintLayout root_layout;
    @BindView(R.id.tv_show_time)
    TextView tv_show_time;
    @BindView(R.id.rl_bg)
    RelativeLayout rl_bg;
    /**
     * Shown only on the host phone while the room is not yet live. It is hidden at once on tap,
     * and startLive shows it again if the server call fails.
     */
    @BindView(R.id.btn_start_live)
    Button btn_start_live;
    /**
     * Two-column grid of RTC video tiles. It is shown when onEnterRoom succeeds in a live room and
     * hidden when this user leaves the mic.
     */
    @BindView(R.id.rv_video_grid)
    RecyclerView rv_video_grid;
    /**
     * Gets the same linear layout manager and the same margins as recycler_view in initData. No
     * adapter is set on it here.
     */
    @BindView(R.id.rv_view)
    RecyclerView rv_view;
    /**
     * Render target for the audience pull stream. initData sizes it to the full screen width at a
     * 4:3 height.
     */
    @BindView(R.id.video_view)
    TXCloudVideoView video_view;
    /**
     * Created in initVideoGrid, which initRoomData calls, so it is null until the room data is
     * loaded. That is why several RTC callbacks check it before use.
     */
    private TecentVideoListAdapter videoListAdapter;

    private PopupWindowManager popupManager;
    /**
     * One dialog shared by the end-live, end-link, close-speaker and close-connecting
     * confirmations. Each caller resets the title, message, button texts and listener before
     * showing it, so a stale listener from the previous use never fires.
     */
    private LiveCloseDialog closeDialog;
    /**
     * Read from the intent in initRoomData and replaced by loadRoomDetail. createStatus 1 marks
     * the host phone and 0 an audience phone. liveStatus 0 or 1 means not live and 2 means live.
     * speakStatus 1 means mic linking is open, and lockStatus 1 means the room is muted.
     */
    private LiveRoomDetailContent roomDetail;
    /**
     * Backing list passed to roomMsgAdapter. After each addMessage its size minus one is used as
     * the scroll target, to reach the newest item.
     */
    private List<io.rong.imlib.model.Message> msgList;
    private TecentRoomMsgAdapter roomMsgAdapter;
    /**
     * Cache for getCurrentUserId. It is filled lazily from SpUtils.
     */
    private String userId;
    /**
     * Set to null after each dismiss. Several paths (the chat join, onEnterRoom and startPlayback)
     * can each dismiss it, and only the first one does anything.
     */
    private ProgressDialog progressDialog;
    /**
     * True while this audience phone is linked on mic. ChatroomUpMic for the own id sets it.
     * Leaving the mic, ChatroomEnd and onExitRoom clear it.
     */
    private boolean onMic = false;
    /**
     * Set true only by iv_small. onDestroy reads it to keep the host in the RTC room and to keep
     * the IS_ALIED flag while the small window is in use.
     */
    private boolean isMinimized = false;
    /**
     * This class assigns 1 when idle, on cancel or on entering the room, 2 after a successful
     * apply, and 3 from WaitMicMessage.
     */
    private int connectStatus = 1;//1 可连麦, 2 已申请, 3 已在排队, 4 排麦已连接，申请连麦被拒绝，显示恢复按钮
    /**
     * Queue position taken from WaitMicMessage. It is passed to the popup as text.
     */
    private int waitConnectNum = 0;
    /**
     * Created and configured in initData. startPlayback drives it and releasePlayer stops it.
     */
    private TXLivePlayer livePlayer;
    @BindView(R.id.iv_live_music_tip)
    ImageView iv_live_music_tip;
    @BindView(R.id.ll_music_tip)
    LinearLayout ll_music_tip;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.ll_function)
    LinearLayout ll_function;

    /**
     * Music chosen for the background, or null when none is playing. showMusicList toggles it, and
     * onDestroy clears it.
     */
    private LiveMusic currentMusic;


    private boolean isNetworkAvailable() {
        return NetUtils.isNetworkAvailable(this);
    }

    /**
     * Trims the input and ignores an empty result. The chat room id is the room's own id.
     */
    private void sendMessage() {
        final String msg = et_msg.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Only success clears the input and shows the message. On error the text stays in the box,
        // so the user can send it again.
        ChatroomClient.getInstance().sendTextMessage(roomDetail.getId(), msg, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                LogUtils.i("msg:" + message.getContent());
            }

            @Override
            public void onSuccess(final io.rong.imlib.model.Message message) {
                et_msg.setText("");
                LogUtils.i("msg:" + message.getContent());
                //刷新列表
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        roomMsgAdapter.addMessage(message);
                        recycler_view.scrollToPosition(msgList.size() - 1);
                    }
                });
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {
                LogUtils.i("msg:" + message.getContent() + ", error:" + e.getMessage());
            }
        });
    }

    //连麦按钮的显示状态
    private void updateConnectButton() {
        // On the host phone the button is always shown, and its icon tells whether linking is
        // open. On an audience phone it is hidden when linking is closed or the user is already on
        // mic. For example, an audience phone with speakStatus 1 and onMic false shows the allow
        // icon.
        if (roomDetail.getCreateStatus() == 1) {//主播手机
            iv_connect.setVisibility(View.VISIBLE);
            if (roomDetail.getSpeakStatus() == 1) {
                iv_connect.setImageResource(R.drawable.btn_allow_connect);
            } else {
                iv_connect.setImageResource(R.drawable.btn_disallow_connect);
            }
        } else {
            if (roomDetail.getSpeakStatus() == 0) {
                iv_connect.setVisibility(View.GONE);
            } else {
                if (onMic) {//已连麦
                    iv_connect.setVisibility(View.GONE);
                } else {
                    iv_connect.setVisibility(View.VISIBLE);
                    iv_connect.setImageResource(R.drawable.btn_allow_connect);
                }
            }
        }
    }

    private void showCloseDialog() {
        // Flushes pending fragment transactions so isAdded also reflects a show() made just
        // before. Without this, two quick calls could add the same fragment twice, which
        // FragmentManager rejects with an IllegalStateException.
        getSupportFragmentManager().executePendingTransactions();
        if (!closeDialog.isAdded()) {
            closeDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Tells the server the host has started. The caller has already joined the RTC room and hidden
     * the start button, so a failed call only shows the button again for a retry.
     */
    private void startLive() {
        LiveStartRequest request = new LiveStartRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(roomDetail.getId());
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(
                App.getContext(), "开始直播") {
            @Override
            public void onResponse(ResponseBase responseBase, int i) {
                if (responseBase != null && responseBase.getStatus() == 1) {
                    LogUtils.d(tag, responseBase.getMessage());
                    // Marked live locally so the later RTC callbacks, which check liveStatus 2,
                    // treat the room as live.
                    roomDetail.setLiveStatus(2);
                } else {
                    btn_start_live.setVisibility(View.VISIBLE);
                    ToastUtils.show(getContext(), "直播失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                btn_start_live.setVisibility(View.VISIBLE);
                ToastUtils.show(getContext(), "直播失败");
            }
        });
    }

    /**
     * Reached after a ChatroomStart refresh of the room details. An audience phone that is not on
     * mic starts the pull stream here. The host and on-mic users are already in the RTC room.
     */
    private void setupPlayerBackground() {
        LogUtils.d("updateBg");
        rl_bg.setBackgroundResource(R.drawable.bg_live_tecent);
        b.k.a.b_2.b(this, getResources().getColor(R.color.black_2E), 0);
        if (roomDetail.getCreateStatus() != 1 && !onMic) {
            startPlayback();
            LogUtils.d("用户下麦打开播放器。。。");
        }
    }

    /**
     * Lays out the controls for being inside the RTC room. The host gets the music tip, the end
     * button and minimize. An audience phone on mic gets the end button relabeled 下麦, which
     * btn_end's click handler reads back.
     */
    private void updateLiveView() {
        LogUtils.d("updateLiveView");
        rl_bg.setBackgroundResource(R.drawable.bg_live_tecent);
        b.k.a.b_2.b(this, getResources().getColor(R.color.black_2E), 0);
        updateConnectButton();
        tv_show_time.setVisibility(View.GONE);
        if (roomDetail.getCreateStatus() == 1) {//主播手机
            ll_music_tip.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            btn_end.setVisibility(View.VISIBLE);
            iv_small.setVisibility(View.VISIBLE);
            iv_connect.setVisibility(View.VISIBLE);
            ToastUtils.show(this, getResources().getString(R.string.earpod_tip), 1);

            // currentMusic is cleared in onDestroy, while LiveRoomManager keeps its own music, so
            // the playing state is read back from the manager to pick the animated or the static
            // icon.
            if (LiveRoomManager.getInstance().getCurrentMusic() != null) {
                currentMusic = LiveRoomManager.getInstance().getCurrentMusic();
                Glide.with(this).asGif().load(Integer.valueOf(R.drawable.iv_live_music_play)).into(iv_live_music_tip);
            } else {
                Glide.with(this).load(Integer.valueOf(R.drawable.iv_live_music_card)).into(iv_live_music_tip);
            }

        } else {
            ll_music_tip.setVisibility(View.GONE);
            btn_end.setText("下麦");
            btn_end.setVisibility(View.VISIBLE);
            iv_connect.setVisibility(View.GONE);
        }
        iv_micro.setVisibility(View.VISIBLE);
        iv_camera.setVisibility(View.VISIBLE);

        // The mic and camera toggles mirror the current user's entry in the manager's user map.
        // When there is no entry, both start selected, meaning on.
        VideoUserInfoModel model = LiveRoomManager.getInstance().getUserInfoMap().get(getCurrentUserId());
        LogUtils.d("用户 model:" + model);
        if (model == null) {
            iv_micro.setSelected(true);
            iv_camera.setSelected(true);
        } else {
            LogUtils.d("用户 model isOpenAudio:" + model.isOpenAudio + ", isOpenCamera:" + model.isOpenCamera);
            iv_micro.setSelected(model.isOpenAudio);
            iv_camera.setSelected(model.isOpenCamera);
        }
    }

    private void initRoomData() {
        // The progress dialog stays up until the chat join, entering the room or playback
        // dismisses it.
        showProgressDialog();
        popupManager = PopupWindowManager.getInstance(this);
        closeDialog = new LiveCloseDialog();
        roomDetail = (LiveRoomDetailContent) getIntent().getSerializableExtra(PrefKey.LIVE_DATA.name());
        String name = roomDetail.getCoachName();
        if (!TextUtils.isEmpty(name)) {
            // Long names are cut to five characters. For example, a seven-character name shows its
            // first five characters followed by "...".
            if (name.length() > 5) {
                name = name.substring(0, 5) + "...";
            }
            tv_name.setText(name);
        }
        Glide.with(this).load(roomDetail.getCoachImage()).placeholder(R.drawable.img_default_user_head).into(cir_user);
        roomMsgAdapter.setHostId(roomDetail.getCoachId());
        tv_num.setText("" + roomDetail.getUserCount());
        // The grid and its adapter must exist before joinVideoRoom, because RTC callbacks write
        // into videoListAdapter.
        initVideoGrid();
        joinChatRoom();

        if (roomDetail.getLiveStatus() == 0 || roomDetail.getLiveStatus() == 1) {//未开播或者离播
            if (roomDetail.getCreateStatus() == 1) {//主播手机
                btn_start_live.setVisibility(View.VISIBLE);
                tv_show_time.setVisibility(View.GONE);
            } else {//用户手机
                btn_start_live.setVisibility(View.GONE);
                tv_show_time.setVisibility(View.VISIBLE);
                String showText = "直播时间为" + roomDetail.getLiveTimeStr() + "\n请耐心等待~";
                Spannable span = new SpannableStringBuilder(showText);
                // indexOf("请") - 1 is the index of the "\n". The first line, up to the newline,
                // gets 16dp, and the newline plus the wait hint get 13dp. AbsoluteSizeSpan takes
                // pixels here, hence dp2px.
                span.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 16)), 0, showText.indexOf("请") - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 13)), showText.indexOf("请") - 1, showText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_show_time.setText(span);
            }
        } else if (roomDetail.getLiveStatus() == 2) {//已开播
            // A host reopening a room that is already live rejoins the RTC room directly, without
            // calling startLive again. The audience only pulls the stream.
            if (roomDetail.getCreateStatus() == 1) {//主播手机 加入SDK房间
                joinVideoRoom();
                updateLiveView();
                ll_music_tip.setVisibility(View.VISIBLE);
            } else {
                ll_music_tip.setVisibility(View.GONE);
                //用户手机
                startPlayback();
                LogUtils.d("用户进入房间。。。");
            }
        }

        // Only the host phone gets the settings entry.
        if (roomDetail.getCreateStatus() == 1) {
            iv_setting.setVisibility(View.VISIBLE);
        } else {
            iv_setting.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the server the live has ended. On success, isMinimized is cleared before finishing so
     * that onDestroy exits the RTC room and resets IS_ALIED. A network error is only logged.
     */
    private void endLive() {
        LiveEndRequest request = new LiveEndRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(roomDetail.getId());
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(
                App.getContext(), "结束直播") {
            @Override
            public void onResponse(ResponseBase responseBase, int i) {
                if (responseBase != null && responseBase.getStatus() == 1) {
                    LogUtils.d(tag, responseBase.getMessage());
                    isMinimized = false;
                    AppManager.getInstance().finishActivity(TecentLiveRoomActivity.this);
                } else {
                    ToastUtils.show(getContext(), "直播失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Fetches the music list and opens the picker with the current URL preselected, or an empty
     * string when nothing is playing.
     */
    private void showMusicList() {
        LiveMusicModel model = new LiveMusicModel();
        model.setUserId(getCurrentUserId());
        RequestSender.getInstance(App.getInstance()).send(model, new ResponseCallback<ResultResponse<LiveMusic>>(
                App.getContext(), "获取直播的音乐列表") {
            @Override
            public void onResponse(ResultResponse<LiveMusic> response, int i) {
                if (response != null && response.getStatus() == 1) {
                    LiveBgMusicPopupWindow.create(TecentLiveRoomActivity.this).showMusicList(response.getData(), currentMusic == null ? "" : currentMusic.getUrl(), new LiveBgMusicPopupWindow.MusicSelectListener() {
                        @Override
                        public void onMusicSelected(LiveMusic music) {
                            LogUtils.d("播放音乐：" + music.getName(), ", url:" + music.getUrl());
                            LogUtils.d("lastMusicUrl " + " equals:" + TextUtils.equals(music.getUrl(), currentMusic == null ? "" : currentMusic.getUrl()));

                            final boolean isSelected;
                            // Picking a different song, or any song while none plays, selects it.
                            // Picking the playing song again stops it. For example, with A
                            // playing, tapping A sets isSelected false and currentMusic null, and
                            // the posted runnable stops playback.
                            if (currentMusic == null || (currentMusic != null && !TextUtils.equals(music.getUrl(), currentMusic.getUrl()))) {
                                isSelected = true;
                                currentMusic = music;
                                LiveRoomManager.getInstance().setCurrentMusic(currentMusic);
                            } else {
                                isSelected = false;
                                currentMusic = null;
                            }
                            LiveBgMusicPopupWindow.create(TecentLiveRoomActivity.this).setSelectedUrl(currentMusic == null ? "" : currentMusic.getUrl());
                            // Reapplies the current mic toggle to the local audio before music
                            // starts or stops.
                            LiveRoomManager.getInstance().enableLocalAudio(iv_micro.isSelected());
                            // Playback and the icon change run on the main thread after the picker
                            // callback returns.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSelected) {
                                        LiveRoomManager.getInstance().playMusic();
                                        Glide.with(TecentLiveRoomActivity.this).asGif().load(Integer.valueOf(R.drawable.iv_live_music_play)).into(iv_live_music_tip);
                                    } else {
                                        LiveRoomManager.getInstance().stopMusic();
                                        // The manager's music is cleared only in the stop branch.
                                        // The play branch already set it above.
                                        LiveRoomManager.getInstance().setCurrentMusic((LiveMusic) null);
                                        Glide.with(TecentLiveRoomActivity.this).load(Integer.valueOf(R.drawable.iv_live_music_card)).into(iv_live_music_tip);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ToastUtils.show(TecentLiveRoomActivity.this, "获取背景音乐失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    private void setDarkBackground() {
        b.k.a.b_2.b(this);
        b.k.a.b_2.b(this, getResources().getColor(R.color.dark_blue), 0);
        rl_bg.setBackgroundResource(R.drawable.bg_live_room);
    }

    /**
     * Two-column vertical staggered grid. The adapter is told whether this phone is the host.
     */
    private void initVideoGrid() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_video_grid.setLayoutManager(layoutManager);
        rv_video_grid.setBackgroundColor(getResources().getColor(R.color.transparent));
        videoListAdapter = new TecentVideoListAdapter(this, rv_video_grid, roomDetail.getCreateStatus() == 1);
        rv_video_grid.setAdapter(videoListAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // While the edit bar is shown, a touch-down outside the focused input hides the
            // keyboard and is consumed by returning true, so the tap does not also reach the view
            // underneath.
            if (ll_edit.getVisibility() == View.VISIBLE && isTouchOutsideEdit(v, ev)) {
                hideKeyboard(v);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public String getCurrentUserId() {
        // An empty stored id is not cached, so it is re-read on every call until a value exists.
        if (TextUtils.isEmpty(userId)) {
            userId = (String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), "");
        }
        return userId;
    }

    public void joinChatRoom() {
        // Registers the message listener only after the join succeeds. If the join fails, no
        // listener is set, and room messages never reach this screen until the user re-enters.
        ChatroomClient.getInstance().joinChatRoom(roomDetail.getId(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i("joinExistChatRoom onSuccess");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                //注册监听
                registerMessageListener();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastUtils.show(App.getContext(), "加入房间失败，请退出重试");
                LogUtils.i("joinExistChatRoom onError" + e.getMessage());
            }
        });
    }

    /**
     * The room detail and the listener are handed to the manager before enterRoom, so onEnterRoom
     * can rely on both. Each call installs a fresh RoomEventListener.
     */
    public void joinVideoRoom() {
        LogUtils.d("界面 joinVideoRoom ");
        LiveRoomManager.getInstance().setRoomDetail(roomDetail);
        LiveRoomManager.getInstance().setListener(new RoomEventListener());
        LiveRoomManager.getInstance().enterRoom();
    }

    @OnClick({R.id.btn_send, R.id.iv_setting, R.id.iv_small, R.id.btn_end, R.id.iv_msg, R.id.tv_num,
            R.id.iv_camera, R.id.iv_micro, R.id.iv_close, R.id.iv_connect, R.id.ll_music_tip,
            R.id.tv_talk, R.id.iv_tip, R.id.iv_close_tip, R.id.btn_start_live})
    public void onClick(View view) {
        // Drops rapid repeat taps on every button handled here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_talk:
                // Only audience phones (createStatus 0) are blocked by a muted room. The host can
                // still type.
                if (roomDetail.getCreateStatus() == 0 && roomDetail.getLockStatus() == 1) {
                    ToastUtils.show(App.getContext(), "直播室已禁言");
                    return;
                }
                ll_function.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);
                et_msg.setFocusable(true);
                et_msg.setFocusableInTouchMode(true);
                et_msg.requestFocus();

                // The edit bar becomes visible before focus and the soft keyboard are requested,
                // so the input can take focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_msg, 0);
                break;
            case R.id.btn_send:
                if (roomDetail.getCreateStatus() == 0 && roomDetail.getLockStatus() == 1) {
                    ToastUtils.show(App.getContext(), "直播室已禁言");
                    return;
                }
                // hideKeyboard only swaps the bars and does not touch the text, so sendMessage
                // still reads the typed message.
                hideKeyboard(ll_edit);
                sendMessage();//发送消息
                break;
            case R.id.tv_num:
                Intent intent3 = new Intent(this, LiveMemberActivity.class);
                intent3.putExtra(PrefKey.LIVE_ID.name(), roomDetail.getId());
                startActivity(intent3);
                break;
            case R.id.iv_close:
                // An audience member on mic must leave the mic first, because leaving the room
                // from here would skip the server-side end of the mic link.
                if (onMic) {
                    ToastUtils.show(this, "请先下麦再退出房间", 2);
                } else {
                    isMinimized = false;
                    AppManager.getInstance().finishActivity(this);
                }
                break;
            case R.id.iv_setting:
                Intent intent2 = new Intent(this, LiveSettingActivity.class);
                intent2.putExtra(PrefKey.LIVE_ID.name(), roomDetail.getId());
                intent2.putExtra(PrefKey.SHOW_TYPE.name(), roomDetail.getLiveStatus());
                startActivity(intent2);
                break;
            case R.id.iv_small:
                // Set before finishing, so onDestroy keeps a host in the RTC room for the small
                // window.
                isMinimized = true;
                LiveStatusManager.getInstance().showSmallWindow(this, roomDetail);
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.btn_start_live:
                // Order matters: the RTC room is entered and the view switched before the server
                // is told. startLive restores the button if the server refuses.
                btn_start_live.setVisibility(View.GONE);
                joinVideoRoom();
                updateLiveView();
                startLive();
                break;
            case R.id.ll_music_tip:
                showMusicList();
                break;
            case R.id.btn_end:
                if (closeDialog == null) {
                    return;
                }
                // The label decides the action. 结束 confirms ending the whole live, 下麦, set by
                // updateLiveView on audience phones, confirms leaving the mic, and any other label
                // does nothing.
                if (TextUtils.equals("结束", btn_end.getText().toString().trim())) {
                    closeDialog.setTitle("确定要结束直播？");
                    closeDialog.setMessage("结束直播后，直播间将关闭");
                    closeDialog.setButtonTexts("取消", "关闭直播");
                    closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
                        @Override
                        public void onRightClick(DialogFragment dialog) {
                            endLive();
                        }

                        @Override
                        public void onLeftClick(DialogFragment dialog) {
                        }
                    });
                    showCloseDialog();
                } else if (TextUtils.equals("下麦", btn_end.getText().toString().trim())) {
                    showEndConnectDialog();
                }
                break;
            case R.id.iv_msg:
                // Selected means hidden. INVISIBLE keeps the list's space in the layout.
                iv_msg.setSelected(!iv_msg.isSelected());
                recycler_view.setVisibility(iv_msg.isSelected() ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.iv_micro:
                if (!isNetworkAvailable()) {
                    ToastUtils.show(App.getContext(), "当前网络状态不佳，请确保网络正常后使用");
                    return;
                }
                // Selected means the mic is on. The server code is inverted: on is posted as 0 and
                // off as 1. refreshUserAudioStatus reads audioStatus 0 as voice on to match.
                iv_micro.setSelected(!iv_micro.isSelected());
                LiveRoomManager.getInstance().enableLocalAudio(iv_micro.isSelected());
                videoListAdapter.updateLocalVoice(iv_micro.isSelected());
                postVoiceStatus(iv_micro.isSelected() ? 0 : 1);
                break;
            case R.id.iv_camera:
                if (!isNetworkAvailable()) {
                    ToastUtils.show(App.getContext(), "当前网络状态不佳，请确保网络正常后使用");
                    return;
                }
                // Selected means the camera is on, posted as 1, and off is posted as 0, which is
                // the opposite of the mic codes. Only the adapter and the server are told here.
                iv_camera.setSelected(!iv_camera.isSelected());
                LogUtils.d("ALiRTC iv_camera:" + iv_camera.isSelected());
                videoListAdapter.updateLocalCamera(iv_camera.isSelected(), true);
                postCameraStatus(iv_camera.isSelected() ? 1 : 0);
                break;
            case R.id.iv_connect:
                // On the host phone this also resets the connect icon, clearing the applicant tip
                // set by ChatroomApplyNotify.
                updateConnectButton();
                LogUtils.d("连麦connectStatus:" + connectStatus);
                // The host opens the applicant list (type 1). An idle audience phone fetches the
                // applicant count and offers to apply. Any other state reopens the popup with the
                // current status and queue position.
                if (roomDetail.getCreateStatus() == 1) {//主播手机
                    loadConnectList(1, roomDetail.getId());
                } else {
                    if (connectStatus == 1) {//未申请 可连麦状态
                        loadApplyCount(roomDetail.getId());
                    } else {
                        popupManager.updateConnectState(connectStatus, waitConnectNum + "");
                        if (popupManager.getPopupWindow() != null && !popupManager.getPopupWindow().isShowing()) {
                            popupManager.showAtBottom();
                        }
                    }
                }
                break;
            case R.id.iv_tip:
            case R.id.iv_close_tip:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("onDestroy...");
        // Releases keep-screen-on, which initData set on tv_num, and removes the app-wide listener
        // so later messages are not delivered to this destroyed screen.
        tv_num.setKeepScreenOn(false);
        App.setMessageListener((ChatMessageListener) null);
        // Pending chat messages are dropped before the handler is nulled.
        handler.removeMessages(4);
        handler = null;
        // Audience phones always stop the player and leave the RTC room. The host leaves only on a
        // real exit: when minimized, the room stays entered for the small window. roomDetail
        // stays null when the screen closes before the permissions are granted: there is no room
        // to leave.
        if (roomDetail != null && roomDetail.getCreateStatus() != 1) {//普通用户手机
            releasePlayer();
            if (livePlayer != null) {
                livePlayer = null;
            }
            LiveRoomManager.getInstance().exitRoom();
        } else if (roomDetail != null && !isMinimized) {//主播手机
            LiveRoomManager.getInstance().exitRoom();
        }
        if (roomDetail != null) {
            ChatroomClient.getInstance().quitChatRoom(roomDetail.getId());
        }
        // The IS_ALIED flag is cleared only on a real exit. A minimized room keeps it.
        if (!isMinimized) {
            SpUtils.put(App.getContext(), PrefKey.IS_ALIED.name(), false);
        }
        currentMusic = null;
        super.onDestroy();
    }

    /**
     * The back key is swallowed. Leaving goes through iv_close, iv_small or ending the live.
     */
    @Override
    public void onBackPressed() {
        //防止回退键
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on to PermissionHelper, which also started the request from initData.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the floating action bar view each time this screen comes to the front.
        floatActionBarManager.hideView();
    }

    public void registerMessageListener() {
        // Replaces any listener that was set before. The receive callback's thread is not assumed,
        // so each message is wrapped as what=4 and handled on the handler's thread.
        App.setMessageListener(new ChatMessageListener() {
            @Override
            public void onMessageReceived(io.rong.imlib.model.Message message) {
                LogUtils.d("收到的消息：" + message.getContent());
                LogUtils.d("收到的消息的ConversationType：" + message.getConversationType());

                Message msg = handler.obtainMessage(4, message);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_tecent_room;
    }

    @Override
    protected void initData() {
        setDarkBackground();
        tv_num.setKeepScreenOn(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        rv_view.setLayoutManager(layoutManager2);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recycler_view.getLayoutParams();//获取当前控件的布局对象
        // The lists start below a square-ish video area of 8/9 of the screen width. For example, a
        // 1080-pixel width gives 960 px, plus 49dp of top margin and 60dp of bottom margin.
        int margin = getWindowManager().getDefaultDisplay().getWidth() * 8 / 9;
        params.setMargins(0, margin + DensityUtils.dp2px(this, 49), 0, DensityUtils.dp2px(this, 60));
        recycler_view.setLayoutParams(params);

        ConstraintLayout.LayoutParams rv_params = (ConstraintLayout.LayoutParams) rv_view.getLayoutParams();//获取当前控件的布局对象
        int rv_margin = getWindowManager().getDefaultDisplay().getWidth() * 8 / 9;
        rv_params.setMargins(0, rv_margin + DensityUtils.dp2px(this, 49), 0, DensityUtils.dp2px(this, 60));
        rv_view.setLayoutParams(rv_params);

        ConstraintLayout.LayoutParams music_params = (ConstraintLayout.LayoutParams) ll_music_tip.getLayoutParams();
        // The music tip sits 55dp below the same 8/9-width offset used for the lists.
        music_params.setMargins(0, margin + DensityUtils.dp2px(this, 45 + 10), 0, 0);
        ll_music_tip.setLayoutParams(music_params);

        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) btn_start_live.getLayoutParams();//获取当前控件的布局对象
        // The start button sits a third of the way down the screen, minus the status bar, plus
        // 20dp. For example, a 2340-pixel height with a 72-pixel status bar gives 780 - 72 px plus
        // 20dp.
        int top = ScreenUtils.getScreenHeight(this) / 3 - ScreenUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 20);
        rl_params.setMargins(0, top, 0, 0);
        btn_start_live.setLayoutParams(rl_params);
        btn_start_live.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams video_params = (ConstraintLayout.LayoutParams) video_view.getLayoutParams();//获取当前控件的布局对象
        video_params.width = getWindowManager().getDefaultDisplay().getWidth();
        // The player view is full width at a 4:3 height. For example, 1080 px wide gives 1440 px
        // tall.
        video_params.height = video_params.width * 4 / 3;
        video_view.setLayoutParams(video_params);
        video_view.setBackgroundColor(getResources().getColor(R.color.transparent));
        //创建player对象
        livePlayer = new TXLivePlayer(this);
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        // Echo cancellation is enabled, and the player retries a broken connection three times, 10
        // seconds apart, before giving up.
        mPlayConfig.enableAEC(true);
        mPlayConfig.setConnectRetryCount(3);
        mPlayConfig.setConnectRetryInterval(10);
        livePlayer.setConfig(mPlayConfig);
        livePlayer.setRenderMode(1);
        livePlayer.setRenderRotation(0);

        // Pressing back while typing restores the function bar and hides the edit bar.
        et_msg.setOnKeyBoardHideListener(new TextEditTextView.KeyHideListener() {
            @Override
            public void onKeyBack(int keyCode, KeyEvent event) {
                LogUtils.d("keyCode:" + keyCode);
                LogUtils.d("KeyEvent:" + event.getKeyCode());
                ll_function.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
            }
        });


        //初始化消息
        msgList = new ArrayList<>();
        roomMsgAdapter = new TecentRoomMsgAdapter(this, msgList, "");
        recycler_view.setAdapter(roomMsgAdapter);
        recycler_view.scrollToPosition(msgList.size() - 1);
        // The permission request waits 100 ms after setup. Room data loads only after it, through
        // reloadData.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissions(TecentLiveRoomActivity.this);
            }
        }, 100);
    }

    /**
     * Runs work on the main thread, such as the music play or stop and the delayed permission
     * request.
     */
    private Handler mainHandler = new Handler();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
                    handleChatMessage(message);
                    break;
            }
        }
    };


    /**
     * Stops the pull stream and releases the render view. The shared dialog is dismissed with
     * state loss allowed because this runs during teardown, after the state may already be saved,
     * where a plain dismiss would throw.
     */
    public void releasePlayer() {
        if (livePlayer != null) {
            LogUtils.d("destoryTXVideo 销毁阿里");
            livePlayer.stopPlay(true);
            video_view.onDestroy();
        }
        if (closeDialog != null && closeDialog.isVisible()) {
            closeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Ends this audience member's mic link. The server is told first, and only on success does the
     * phone leave the RTC room, hide the grid and resume the pull stream. This mirrors what a
     * ChatroomdownMic for the own id does.
     */
    public void endMicConnection() {
        LiveMicEndRequest request = new LiveMicEndRequest();
        request.setUserId(getCurrentUserId());
        request.setId(roomDetail.getId());
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(
                App.getContext(), "用户主动下麦") {
            @Override
            public void onResponse(ResponseBase responseBase, int i) {
                if (responseBase != null && responseBase.getStatus() == 1) {
                    LogUtils.d(tag, responseBase.getMessage());
                    onMic = false;
                    //直播间下麦成功，房间下麦成功
                    LiveRoomManager.getInstance().exitRoom();
                    rv_video_grid.setVisibility(View.GONE);
                    startPlayback();
                    LogUtils.d("用户主动下麦打开播放器。。。");
                    iv_micro.setVisibility(View.GONE);
                    iv_camera.setVisibility(View.GONE);
                    updateConnectButton();
                } else {
                    ToastUtils.show(getContext(), "结束下麦失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(getContext(), "结束下麦失败");
            }
        });
    }

    /**
     * type 1 opens the applicant list popup. Any other value, 2 in this class, refreshes the user
     * list in a popup that is already showing.
     */
    private void loadConnectList(final int type, final String id) {
        ConnectListRequest request = new ConnectListRequest();
        request.setUserId(getCurrentUserId());
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ConnectListModel>>(
                App.getContext(), "获取连麦列表数据") {
            @Override
            public void onResponse(ResultObjectResponse<ConnectListModel> response, int i) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.d(tag, response.getMessage());
                    if (type == 1) {
                        popupManager.showConnectList(roomDetail.getId(), response.getData());
                    } else {
                        popupManager.updateUserList(response.getData().getUserList());
                    }
                } else {
                    ToastUtils.show(App.getContext(), type == 1 ? "连麦列表失败" : "更新连麦列表失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(App.getContext(), "获取连麦列表失败");
            }
        });
    }

    /**
     * Asks the server for a speaker's audio status and updates that tile. audioStatus 0 is read as
     * voice on, matching postVoiceStatus, which posts 0 for mic on.
     */
    private void refreshUserAudioStatus(final String speakUserId) {
        LiveUserStatusModel model = new LiveUserStatusModel();
        model.setUserId(getCurrentUserId());
        model.setId(roomDetail.getId());
        model.setSpeakUserId(speakUserId);
        RequestSender.getInstance(App.getInstance()).send(model, new ResponseCallback<ResultObjectResponse<UserStatusResponse>>(
                App.getContext(), "获取音频用户的状态") {
            @Override
            public void onResponse(ResultObjectResponse<UserStatusResponse> response, int i) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    videoListAdapter.updateUserVoice(speakUserId, response.getData().getAudioStatus() == 0);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Host action that ends another user's mic link, sent as user status 4. A null response shows
     * a failure toast, while a non-success response is only logged.
     */
    public void closeSpeakUser(String speakUserId) {
        UserSpeakStatusOpRequest request = new UserSpeakStatusOpRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(roomDetail.getId());
        request.setSpeakUserId(speakUserId);
        request.setUserStatus(4);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserConnectStatusModel>>(
                App.getContext(), "用户连麦操作") {
            @Override
            public void onResponse(ResultObjectResponse<UserConnectStatusModel> response, int i) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.d(tag, response.getMessage());
                } else if (response != null) {
                    LogUtils.d(tag, response.getMessage());
                } else {
                    ToastUtils.show(App.getContext(), "关闭连麦操作失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(App.getContext(), "关闭连麦操作失败");
            }
        });
    }

    /**
     * Fetches the number of pending applicants and shows it in the apply popup with the coach
     * image. Connect in the popup applies and Cancel withdraws. Failures are silent.
     */
    private void loadApplyCount(String id) {
        ConnectNumRequest request = new ConnectNumRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ConnectNumModel>>(
                App.getContext(), "获取申请连麦人数") {
            @Override
            public void onResponse(ResultObjectResponse<ConnectNumModel> response, int i) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.d(tag, response.getMessage());
                    popupManager.setCoachImage(roomDetail.getCoachImage());
                    popupManager.showConnectMike(response.getData().getApplyCount(), new PopupWindowManager.ActionListener() {
                        @Override
                        public void onConnect() {
                            applyConnect(roomDetail.getId());
                        }

                        @Override
                        public void onCancel() {
                            cancelApplyConnect(roomDetail.getId());
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    private void applyConnect(String id) {
        ApplyConnectRequest request = new ApplyConnectRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ConnectWaitNumModel>>(
                App.getContext(), "用户申请连麦") {
            @Override
            public void onResponse(ResultObjectResponse<ConnectWaitNumModel> response, int i) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.d(tag, response.getMessage());
                    // The queue text starts at "0" until a WaitMicMessage gives the real position.
                    connectStatus = 2;// 2 已申请,等待主播接受
                    popupManager.updateConnectState(connectStatus, "0");
                    if (popupManager.getPopupWindow() != null && !popupManager.getPopupWindow().isShowing()) {
                        popupManager.showAtBottom();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    private void cancelApplyConnect(String id) {
        ApplyConnectCancelRequest request = new ApplyConnectCancelRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(
                App.getContext(), "用户取消申请连麦") {
            @Override
            public void onResponse(ResponseBase responseBase, int i) {
                if (responseBase != null && responseBase.getStatus() == 1) {
                    LogUtils.d(tag, responseBase.getMessage());
                    // Withdrawing returns to the idle state, so the next iv_connect tap fetches
                    // the applicant count again.
                    connectStatus = 1;//可申请连麦状态
                    popupManager.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Custom message types carry a sendCount. 1 means every phone handles it. 2 means only the
     * phone whose user id equals sendUserId, or userId for WaitMicMessage, handles it. For
     * example, sendCount 2 with sendUserId u7 takes effect only on u7's phone. Plain TextMessage
     * skips this check.
     */
    private void handleChatMessage(io.rong.imlib.model.Message message) {
        MessageContent messageContent = message.getContent();
        // Checked in its own if, ahead of the else-if chain, which then matches nothing for this
        // type. The reload learns the play URL and the room type.
        if (messageContent instanceof ChatroomStart) {
            ChatroomStart txtMessage = (ChatroomStart) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                loadRoomDetail(roomDetail);
            }
        }
        if (messageContent instanceof ChatroomNotice) {
            ChatroomNotice txtMessage = (ChatroomNotice) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                roomMsgAdapter.addMessage(message);
                recycler_view.scrollToPosition(msgList.size() - 1);
            }
        } else if (messageContent instanceof ChatroomUnMic) {
            //主播关闭连麦
            ChatroomUnMic txtMessage = (ChatroomUnMic) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                roomDetail.setSpeakStatus(0);
                updateConnectButton();
            }
        } else if (messageContent instanceof ChatroomMic) {
            //主播开启连麦
            ChatroomMic txtMessage = (ChatroomMic) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                roomDetail.setSpeakStatus(1);
                // An audience member already on mic keeps the connect button hidden.
                if (!onMic) {
                    updateConnectButton();
                }
            }
        } else if (messageContent instanceof ChatroomSay) {
            //解除禁言
            ChatroomSay txtMessage = (ChatroomSay) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                roomDetail.setLockStatus(0);
            }
        } else if (messageContent instanceof ChatroomUnSay) {
            //禁言
            ChatroomUnSay txtMessage = (ChatroomUnSay) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                roomDetail.setLockStatus(1);
                // The room state is updated on every phone, but only audience phones are told.
                if (roomDetail.getCreateStatus() == 0) {//普通用户收到禁言
                    ToastUtils.show(this, "房间已禁言，仅主持人和管理员可发言", 2);
                }
            }
        } else if (messageContent instanceof ChatroomApplyNotify) {
            //申请连麦通知
            ChatroomApplyNotify txtMessage = (ChatroomApplyNotify) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                if (roomDetail.getCreateStatus() == 1) {//主播手机
                    // If the applicant list is open, it is refreshed in place. Otherwise the
                    // connect icon switches to the tip variant until it is reset.
                    if (popupManager.getConnectListView() != null && popupManager.getConnectListView().isShown()) {
                        loadConnectList(2, roomDetail.getId());
                    } else {
                        iv_connect.setImageResource(R.drawable.btn_allow_connect_tip);
                    }
                    iv_connect.setVisibility(View.VISIBLE);
                }
            }
        } else if (messageContent instanceof ChatroomUpMic) {
            //上麦通知
            ChatroomUpMic txtMessage = (ChatroomUpMic) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                String userId = txtMessage.getUserId();
                String sourceId = getCurrentUserId();
                LogUtils.d("用户上麦  userId: " + userId + ", currentUserId: " + sourceId);
                // Only the raised user reacts. The pull stream is released and the RTC room
                // joined, and onEnterRoom then shows the grid.
                if (TextUtils.equals(sourceId, userId)) {
                    onMic = true;
                    releasePlayer();
                    joinVideoRoom();
                }
            }
        } else if (messageContent instanceof ChatroomdownMic) {
            //下麦通知
            ChatroomdownMic txtMessage = (ChatroomdownMic) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                String userId = txtMessage.getUserId();
                String sourceId = getCurrentUserId();
                LogUtils.d("用户下麦 userId: " + userId + ", currentUserId: " + sourceId);
                // Leaving the mic follows the same steps as endMicConnection's success path,
                // without a server call.
                if (TextUtils.equals(sourceId, userId)) {//自己下麦
                    onMic = false;
                    //直播间下麦成功，房间下麦成功
                    LiveRoomManager.getInstance().exitRoom();
                    rv_video_grid.setVisibility(View.GONE);
                    startPlayback();
                    iv_micro.setVisibility(View.GONE);
                    iv_camera.setVisibility(View.GONE);
                    updateConnectButton();
                    LogUtils.d("用户下麦打开播放器。。。");
                } else if (roomDetail != null && !TextUtils.equals(userId, roomDetail.getCoachId())) {
                    LiveRoomManager.getInstance().removeUser(userId);
                }
            }
        } else if (messageContent instanceof ChatroomNum) {
            //总在线人数通知
            ChatroomNum txtMessage = (ChatroomNum) messageContent;
            LogUtils.d("在线人数：" + txtMessage.getCount());
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                tv_num.setText("" + txtMessage.getCount());
            }
        } else if (messageContent instanceof ChatroomEnd) {
            //房间已结束
            ChatroomEnd txtMessage = (ChatroomEnd) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                // Only a phone on mic is in the RTC room and needs to leave it. Every phone stops
                // the player and resets the manager.
                if (onMic) {
                    LiveRoomManager.getInstance().exitRoom();
                }
                releasePlayer();
                onMic = false;
                LiveRoomManager.getInstance().reset();
                iv_micro.setVisibility(View.GONE);
                iv_camera.setVisibility(View.GONE);
                iv_connect.setVisibility(View.GONE);
                btn_end.setVisibility(View.GONE);
                tv_show_time.setText("直播已结束");
                tv_show_time.setVisibility(View.VISIBLE);
                setDarkBackground();
            }
        } else if (messageContent instanceof WaitMicMessage) {//排队连麦
            WaitMicMessage txtMessage = (WaitMicMessage) messageContent;
            LogUtils.d("等待消息 sendcount:" + txtMessage.getSendCount() + ", userID:" + txtMessage.getUserId() + ", 当前用户id：" + getCurrentUserId());
            // Matched on userId, not sendUserId. The queue position is ignored once the user is on
            // mic.
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getUserId()))) {
                LogUtils.d("是否是自己：" + TextUtils.equals(getCurrentUserId(), txtMessage.getUserId()));
                if (!onMic && TextUtils.equals(getCurrentUserId(), txtMessage.getUserId())) {
                    connectStatus = 3;// 等待中
                    waitConnectNum = txtMessage.getCount();
                    popupManager.updateConnectState(connectStatus, waitConnectNum + "");
                    LogUtils.d("更新界面waitConnectNum：" + waitConnectNum);
                }
            }
        } else if (messageContent instanceof TextMessage) {
            //文本消息
            roomMsgAdapter.addMessage(message);
            recycler_view.scrollToPosition(msgList.size() - 1);
        } else if (messageContent instanceof ChatroomShadeNo) {
            ChatroomShadeNo txtMessage = (ChatroomShadeNo) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                if (roomDetail.getCreateStatus() == 1 || onMic) {
                    return;
                }
            }
        } else if (messageContent instanceof ChatroomShadeYes) {
            ChatroomShadeYes txtMessage = (ChatroomShadeYes) messageContent;
            if (txtMessage.getSendCount() == 1 || (txtMessage.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), txtMessage.getSendUserId()))) {
                if (roomDetail.getCreateStatus() == 1 || onMic) {
                    return;
                }
            }
        }
    }

    /**
     * Replaces roomDetail with the server's copy. rtcType 1 closes this screen and opens
     * LiveRoomActivity with the new details. rtcType 2 marks the room live and starts the audience
     * player. Any other value only replaces the details.
     */
    private void loadRoomDetail(LiveRoomDetailContent detailContent) {
        LiveRoomDetailRequest request = new LiveRoomDetailRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(detailContent.getId());
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<LiveRoomDetailContent>>(
                App.getContext(), "获取直播房间详情数据") {
            @Override
            public void onResponse(ResultObjectResponse<LiveRoomDetailContent> response, int i) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.d(tag, response.getMessage());
                    roomDetail = response.getData();
                    if (roomDetail.getRtcType() == 1) {//阿里房间
                        AppManager.getInstance().finishActivity(TecentLiveRoomActivity.this);
                        Intent intent = new Intent(App.getContext(), LiveRoomActivity.class);
                        intent.putExtra(PrefKey.LIVE_DATA.name(), roomDetail);
                        startActivity(intent);
                    } else if (roomDetail.getRtcType() == 2) {//腾讯房间
                        roomDetail.setLiveStatus(2);
                        setupPlayerBackground();
                    }
                } else {
                    ToastUtils.show(getContext(), "获取数据失败,请退出房间重进");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(getContext(), "获取数据失败,请退出房间重进");
            }
        });
    }

    /**
     * Confirmation before closeSpeakUser. It does nothing if the dialog has not been created by
     * initRoomData.
     */
    public void confirmCloseSpeaker(final String speakUserId) {
        if (closeDialog == null) {
            return;
        }
        closeDialog.setTitle("确定要结束对方连麦？");
        closeDialog.setMessage("");
        closeDialog.setButtonTexts("取消", "确定");
        closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
            @Override
            public void onRightClick(DialogFragment dialog) {
                closeSpeakUser(speakUserId);
            }

            @Override
            public void onLeftClick(DialogFragment dialog) {
            }
        });
        showCloseDialog();
    }

    /**
     * Receives LiveRoomManager's RTC events. Most callbacks post their UI work with runOnUiThread
     * because their calling thread is not assumed.
     */
    public class RoomEventListener implements LiveRoomListener {

        /**
         * 成员离开回调
         *
         * @param userId 成员Id
         */
        @Override
        public void onRemoteUserLeave(final String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("Tecent onRemoteUserLeaveRoom uid = " + userId);
                    updateConnectButton();
                    // A user leaving triggers a server lookup of their audio status, to refresh
                    // their tile.
                    refreshUserAudioStatus(userId);
                }
            });
        }

        /**
         * 错误回调
         */
        @Override
        public void onRoomError(int errorCode, String errMsg, Bundle extraInfo) {
            LogUtils.d("界面 Tecent onError " + errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A room error ends this phone's mic link through the server and redraws the
                    // grid from the manager's current users.
                    endMicConnection();//房间出错，下麦
                    ToastUtils.show(TecentLiveRoomActivity.this, "房间出错，正在下麦");
                    videoListAdapter.setData(LiveRoomManager.getInstance().getVideoUsers());
                }
            });
        }

        /**
         * 进入房间回调
         */
        @Override
        public void onEnterRoom(final long result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    LogUtils.d("Tecent onEnterRoom " + result);
                    // A positive result means the room was entered. Zero or a negative value is
                    // treated as failure and only shows a toast.
                    if (result > 0) {//进入SDK房间成功
                        if (roomDetail.getLiveStatus() == 2) {
                            // Compares the coach id, not createStatus. A non-host who enters is
                            // now on mic, so the apply state resets and the popup closes.
                            if (!TextUtils.equals(roomDetail.getCoachId(), getCurrentUserId())) {
                                connectStatus = 1;
                                waitConnectNum = 0;
                                popupManager.dismiss();
                            }
                            rv_video_grid.setVisibility(View.VISIBLE);
                            updateLiveView();
                        }
                    } else {
                        ToastUtils.show(App.getContext(), "加入房间失败，请退出重试");
                    }
                }
            });
        }

        /**
         * 退出房间回调
         *
         * @param reason 退出原因
         */
        @Override
        public void onExitRoom(int reason) {
            LogUtils.d("离开房间 onExitRoom: " + reason);
            // Cleared before the UI post, so state checks made before the runnable runs already
            // see the user as off mic.
            onMic = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_end.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onUserVideoAvailable(final String userId, final boolean available) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("Tecent onUserVideoAvailable uid = " + userId + ", available=" + available);
                    updateConnectButton();
                    // A change in a user's video also refreshes their audio tile from the server.
                    refreshUserAudioStatus(userId);
                }
            });
        }

        @Override
        public void onUserAudioAvailable(final String userId, final boolean available) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoListAdapter != null) {
                        videoListAdapter.updateUserVoice(userId, available);
                    }
                    LogUtils.d("Tecent onUserAudioAvailable uid = " + userId + ", available=" + available);
                    updateConnectButton();
                }
            });
        }

        @Override
        public void onUserAudioChanged(String uid, boolean available) {
            // Changes that arrive while the room is not live are ignored.
            if (roomDetail.getLiveStatus() == 2) {
                if (videoListAdapter != null) {
                    videoListAdapter.updateUserBackground(uid, available);
                }
            }
        }

        /**
         * 网络状态检查
         */
        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {

        }

        @Override
        public void onRemoteUserLeaveReason(final String userId, final int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("Tecent onRemoteUserLeaveRoom uid = " + userId + ", reason=" + reason);
                }
            });
        }

        @Override
        public void onRefreshRoom(String userId) {
            LogUtils.d("刷新界面111");
            if (roomDetail.getLiveStatus() == 2) {
                if (videoListAdapter != null) {
                    // A non-empty userId is ignored. Only an empty one rebuilds the whole grid
                    // from the manager's video users.
                    if (!TextUtils.isEmpty(userId)) {
                        //不刷新
                        LogUtils.d("刷新界面222");
                    } else {
                        videoListAdapter.setData(LiveRoomManager.getInstance().getVideoUsers());
                        LogUtils.d("刷新界面333");
                    }
                }
            }
        }
    }

    public void showProgressDialog() {
        // Reuses one dialog and creates it only when none exists.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在进入房间,请稍等...");
        }
        progressDialog.show();
    }

    /**
     * Explains why the permissions are needed and asks again.
     */
    public void showPermissionTip() {
        ToastUtils.show(App.getContext(), "为保证功能完整，请允许相关权限");
        PermissionHelper.requestPermissions(this);
    }

    /**
     * Runs initRoomData, which builds a new close dialog and joins the chat room.
     */
    public void reloadData() {
        initRoomData();
    }

    /**
     * Binds the player to the view and starts the pull from roomDetail's play URL. It then shows
     * the view, dismisses any progress dialog and shows the connect button so the audience can
     * apply.
     */
    public void startPlayback() {
        LogUtils.d("用户展示播放器。。。");
        livePlayer.setPlayerView(video_view);
        video_view.setRenderMode(1);
        livePlayer.startPlay(roomDetail.getPlayUrl(), 1);
        video_view.setVisibility(View.VISIBLE);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        iv_connect.setVisibility(View.VISIBLE);
        tv_show_time.setVisibility(View.GONE);
        rl_bg.setBackgroundResource(R.drawable.bg_live_tecent);
        b.k.a.b_2.b(this, getResources().getColor(R.color.black_1a), 0);
    }

    public void showEndConnectDialog() {
        if (closeDialog == null) {
            return;
        }
        closeDialog.setTitle("确定要结束连麦？");
        closeDialog.setMessage("");
        closeDialog.setButtonTexts("取消", "确定");
        closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
            @Override
            public void onRightClick(DialogFragment dialog) {
                endMicConnection();
            }

            @Override
            public void onLeftClick(DialogFragment dialog) {
            }
        });
        showCloseDialog();
    }

    /**
     * The host's confirmation for closing mic linking. Unlike the other confirmations, the left
     * button is also reported, through popupManager.cancelCloseConnect.
     */
    public void showCloseConnectDialog() {
        if (closeDialog == null) {
            return;
        }
        closeDialog.setTitle("确定要关闭连麦？");
        closeDialog.setMessage("关闭连麦后，用户将不能发起连麦，当前申请列表和连麦学员也将清空");
        closeDialog.setButtonTexts("取消", "关闭连麦");
        closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
            @Override
            public void onRightClick(DialogFragment dialog) {
                popupManager.closeConnect();
            }

            @Override
            public void onLeftClick(DialogFragment dialog) {
                popupManager.cancelCloseConnect();
            }
        });
        showCloseDialog();
    }

    /**
     * Fire-and-forget. The response is ignored, errors are only logged, and the camera toggle is
     * not rolled back on failure.
     */
    private void postCameraStatus(int status) {
        LiveUserCameraModel model = new LiveUserCameraModel();
        model.setUserId(getCurrentUserId());
        model.setId(roomDetail.getId());
        model.setCameraStatus(status);
        RequestSender.getInstance(App.getInstance()).send(model, new ResponseCallback<ResultObjectResponse<UserStatusResponse>>(
                App.getContext(), "上传用户的摄像头状态") {
            @Override
            public void onResponse(ResultObjectResponse<UserStatusResponse> response, int i) {
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Same as postCameraStatus, for the mic, with 0 meaning on and 1 meaning off.
     */
    private void postVoiceStatus(int status) {
        LiveUserVoiceModel model = new LiveUserVoiceModel();
        model.setUserId(getCurrentUserId());
        model.setId(roomDetail.getId());
        model.setStatus(status);
        RequestSender.getInstance(App.getInstance()).send(model, new ResponseCallback<ResultObjectResponse<UserStatusResponse>>(
                App.getContext(), "上传用户的音频状态") {
            @Override
            public void onResponse(ResultObjectResponse<UserStatusResponse> response, int i) {
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * 判断触摸区域是否在输入框之外
     */
    private boolean isTouchOutsideEdit(View v, MotionEvent event) {
        // No focused view means the touch is treated as inside, so the keyboard is left alone.
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // The right edge is widened by btn_send's right offset, so taps on the send button
            // count as inside. For example, an input at left 20 and width 800 with a send button
            // ending at 1000 gives a right bound of 1820.
            int right = left + v.getWidth() + btn_send.getRight();
            // The bounds are strict, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 收缩键盘
     */
    private void hideKeyboard(View view) {
        // The bars are swapped back even when the input method is not active.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        ll_function.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
    }

}
