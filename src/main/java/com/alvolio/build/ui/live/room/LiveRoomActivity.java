/*
 * Runs one live room screen, switching each user between watching a pulled stream and taking part
 * in a real-time channel. Setup is split in two: initData builds the chat list and asks for
 * permissions, and initLiveRoom runs only through initActivity, reading roomDetail from the intent
 * and choosing a path by its createStatus and liveStatus. The room creator (createStatus 1) joins
 * the channel through RtcEngineManager. Other users play the room's play URL in an AliPlayer on
 * video_view until a ChatroomUpMic message for them moves them into the channel, and a
 * ChatroomdownMic, ChatroomEnd or onBye moves them back. Chat-room messages reach
 * handleChatroomMessage on the main thread through messageHandler and update roomDetail's flags,
 * micOn, applyState and waitNum. The SDK callbacks, the button handlers and the server requests
 * read and change that same state.
 */
package com.alvolio.build.ui.live.room;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.statusbar.util.BarUtils;
import com.alvolio.build.R;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.listener.MessageListener;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.LiveCloseDialog;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.AliRtcInfo;
import com.alvolio.build.model.VideoUserInfoModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ApplyConnectCancelRequest;
import com.alvolio.build.model.request.ApplyConnectRequest;
import com.alvolio.build.model.request.ConnectListRequest;
import com.alvolio.build.model.request.ConnectNumRequest;
import com.alvolio.build.model.request.LiveEndRequest;
import com.alvolio.build.model.request.LiveMicEndRequest;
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
import com.alvolio.build.ui.live.message.ChatroomWait;
import com.alvolio.build.ui.live.message.ChatroomdownMic;
import com.alvolio.build.ui.live.room2.ChatRoomManager;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.ui.live.setting.LiveMemberActivity;
import com.alvolio.build.ui.live.setting.LiveSettingActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.NetUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.TextEditTextView;

import io.rong.imkit.RongContext;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;
import org.webrtc.sdk.SophonSurfaceView;

public class LiveRoomActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.root_layout)
    ConstraintLayout root_layout;

    @BindView(R.id.rl_bg)
    RelativeLayout rl_bg;

    @BindView(R.id.iv_setting)
    ImageView iv_setting;

    @BindView(R.id.tv_show_time)
    TextView tv_show_time;

    @BindView(R.id.cir_user)
    CircleImageView cir_user;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.btn_send)
    Button btn_send;

    @BindView(R.id.btn_start_live)
    Button btn_start_live;

    @BindView(R.id.btn_end)
    Button btn_end;

    @BindView(R.id.ll_function)
    LinearLayout ll_function;

    @BindView(R.id.iv_micro)
    ImageView iv_micro;

    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.iv_small)
    ImageView iv_small;

    @BindView(R.id.iv_camera)
    ImageView iv_camera;

    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;

    @BindView(R.id.tv_num)
    TextView tv_num;

    @BindView(R.id.iv_connect)
    ImageView iv_connect;

    @BindView(R.id.et_msg)
    TextEditTextView et_msg;

    /**
     * Surface the AliPlayer draws the pulled stream on. releaseVideoView takes it out of its
     * parent, and playLiveStream puts it back into root_layout when destroyed is set.
     */
    @BindView(R.id.video_view)
    SurfaceView video_view;

    /**
     * Cover image shown in place of video_view while roomDetail's shadeStatus is 1, for users
     * watching the pulled stream.
     */
    @BindView(R.id.iv_shape)
    ImageView iv_shape;

    /**
     * Grid of channel participants. It is made visible when the channel join succeeds during a
     * live broadcast, and hidden again when this user leaves the mic.
     */
    @BindView(R.id.rv_video_grid)
    RecyclerView rv_video_grid;

    /**
     * Created by initVideoGrid before joinChatRoom or joinVideoRoom run, so chat messages and
     * channel callbacks find it already in place.
     */
    private VideoListAdapter videoAdapter;

    /**
     * Handed to RoomMsgAdapter. Every scroll call uses this list's size minus one as the position
     * of the newest row.
     */
    private List<Message> messages;

    /**
     * Built lazily by showProgress. Each dismiss path also sets it to null, so later dismiss
     * checks skip it and the next showProgress builds a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * One dialog shared by every confirmation and error prompt. Each caller overwrites the title,
     * message, button texts and listener before calling showCloseDialog, so only the last listener
     * set is live. It stays null until initLiveRoom, which is why every caller returns early on
     * null.
     */
    private LiveCloseDialog closeDialog;
    private PopupWindowManager popupManager;

    /**
     * Room state read from the intent extra. createStatus 1 marks the current user as the room's
     * creator, and liveStatus 2 means broadcasting. shadeStatus, speakStatus and lockStatus hold
     * the cover, mic-request and chat-lock switches, and chat messages change them as they arrive.
     */
    private LiveRoomDetailContent roomDetail;
    private RoomMsgAdapter msgAdapter;

    /**
     * True while this user, not being the creator, is in the channel instead of watching the
     * pulled stream. Set by a ChatroomUpMic for this user and cleared by ChatroomdownMic,
     * ChatroomEnd and onBye. It decides whether player errors, cover changes and the close button
     * are handled.
     */
    private boolean micOn = false;
    /**
     * Set by releaseVideoView once video_view has been taken out of the layout. playLiveStream
     * reads it to decide whether the view must be re-attached.
     */
    private boolean destroyed = false;
    /**
     * True only when the screen is left through the small-window button. onDestroy then keeps the
     * channel engine running and leaves the IS_ALIED preference untouched.
     */
    private boolean floating = false;

    /**
     * Changes from 1 to 2 when applyConnect succeeds and to 3 on a ChatroomWait message. It
     * returns to 1 on a successful cancel or once the channel join succeeds. iv_connect reads it
     * to choose between fetching the apply count and reopening the popup.
     */
    private int applyState = 1; //1.初始状态,2:申请中，3：等待上麦

    /**
     * Queue position from the last ChatroomWait message, shown as text in the mic-request popup.
     */
    private int waitNum = 0;

    /**
     * Set in onJoinChannelResult. The start button only goes ahead while it is true.
     */
    private boolean channelJoined = false;//是否进入了音视频流通道

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_room;
    }

    /**
     * @desc 初始化额外数据
     */
    @Override
    protected void initData() {
        // Gives the screen its pre-broadcast look. updateBackground replaces it with the live
        // background once the broadcast starts.
        setupStatusBar();

        // Any visible view with keepScreenOn keeps the display awake while this window shows.
        // onDestroy turns it off again.
        tv_num.setKeepScreenOn(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);

        //设置键盘监听
        et_msg.setOnKeyBoardHideListener(new TextEditTextView.KeyHideListener() {
            @Override
            public void onKeyBack(int keyCode, KeyEvent event) {
                Logger.error("keyCode:" + keyCode);
                Logger.error("KeyEvent:" + event.getKeyCode());
                ll_function.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
            }
        });

        messages = new ArrayList<>();
        // The host id is not known yet, so it starts empty and initLiveRoom sets it from
        // roomDetail.
        msgAdapter = new RoomMsgAdapter(this, messages, "");
        recycler_view.setAdapter(msgAdapter);
        recycler_view.scrollToPosition(messages.size() - 1);

        // The permission request is posted 100 ms later instead of running inline, so the screen's
        // own setup finishes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveRoomPermissions.requestCallPermissions(LiveRoomActivity.this);
            }
        }, 100);

    }

    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();
    }

    /**
     * Gives the creator id of the current room, or null while initLiveRoom has not yet read
     * roomDetail.
     */
    public String bindAudioService() {
        if (roomDetail == null) {
            return null;
        }
        return roomDetail.getCoachId();
    }

    /**
     * Public entry point for the room setup, so the room only loads once this is called.
     */
    public void initActivity() {
        initLiveRoom();
    }

    /**
     * Shows a toast and asks for the permissions again, so the screen keeps asking until they are
     * granted or it is closed.
     */
    public void onPermissionDenied() {
        ToastUtils.showToast(App.getAppContext(), "为保证功能完整，请允许相关权限");
        LiveRoomPermissions.requestCallPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on, and LiveRoomPermissions decides between the granted and the denied
        // path.
        LiveRoomPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Also called after ChatroomEnd, which puts the bar colour and background back to the
     * pre-broadcast look.
     */
    private void setupStatusBar() {
        //修改状态栏颜色
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.dark_blue), 0);
        rl_bg.setBackgroundResource(R.drawable.bg_live_room);
    }

    /**
     * Reuses the dialog while it exists and only builds a new one after a dismiss path has set the
     * field to null.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("");
        }
        progressDialog.show();
    }

    /**
     * @desc 初始化直播间
     */
    private void initLiveRoom() {
        // The progress dialog stays up until the chat-room join, the channel join or
        // playLiveStream dismisses it.
        showProgress();

        popupManager = PopupWindowManager.getInstance(this);

        closeDialog = new LiveCloseDialog();

        // The LIVE_DATA extra must be present, because the lines below dereference roomDetail
        // directly.
        roomDetail = (LiveRoomDetailContent) getIntent().getSerializableExtra(PrefKey.LIVE_DATA.name());

        String name = roomDetail.getCoachName();
        if (!TextUtils.isEmpty(name)) {
            // Names longer than five characters are cut to their first five plus an ellipsis:
            // "ABCDEFG" shows as "ABCDE...", and a five-character name shows whole.
            if (name.length() > 5) {
                tv_name.setText(name.substring(0, 5) + "...");
            } else {
                tv_name.setText(name);
            }
        }
        Glide.with(this).load(roomDetail.getCoachImage()).placeholder(R.drawable.img_default_user_head).into(cir_user);
        msgAdapter.setHostId(roomDetail.getCoachId());

        tv_num.setText("" + roomDetail.getUserCount());

        // Only non-creators ever watch the pulled stream, so only they get a player here.
        // playLiveStream also creates one on demand.
        if (roomDetail.getCreateStatus() != 1) {
            initAliPlayer();
        }

        // The grid adapter must exist before the chat room is joined, because message handling
        // uses it straight away.
        initVideoGrid();

        joinChatRoom();

        // Before the broadcast, the creator joins the channel early and gets the start button,
        // while everyone else sees the scheduled time. During the broadcast the creator rejoins
        // the channel and viewers start the pulled stream.
        if (roomDetail.getLiveStatus() == 0 || roomDetail.getLiveStatus() == 1) {//未开播
            if (roomDetail.getCreateStatus() == 1) {
                joinVideoRoom();

                btn_start_live.setVisibility(View.VISIBLE);
                tv_show_time.setVisibility(View.GONE);//开播前
            } else {
                btn_start_live.setVisibility(View.GONE);
                tv_show_time.setVisibility(View.VISIBLE);//开播前
                tv_show_time.setText("" + roomDetail.getLiveTimeStr());
            }
        } else {
            //正在播状态
            if (roomDetail.getLiveStatus() == 2) {
                if (roomDetail.getCreateStatus() == 1) {//是自己创建的房间，直接加入音视频流
                    // An engine left over from an earlier visit may still run, since onDestroy
                    // keeps it when the screen was left floating. It is released first, and the
                    // join is posted 200 ms later rather than run at once.
                    RtcEngineManager.getInstance().release();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            joinVideoRoom();
                        }
                    }, 200);
                } else {
                    playLiveStream();//播放视频流
                }

            }
        }

        //判断是否是主播
        if (roomDetail.getCreateStatus() == 1) {
            iv_setting.setVisibility(View.VISIBLE);
        } else {
            iv_setting.setVisibility(View.GONE);
        }

    }

    //***************************************************************************************
    //-----------------------------------------------播放视频流---------------------------

    private AliPlayer player;

    /**
     * @desc 初始化阿里云播放器
     */
    public void initAliPlayer() {
        Logger.error("initAliPlay...");
        player = AliPlayerFactory.createAliPlayer(getApplicationContext());

        //设置请求参数
        PlayerConfig config = player.getConfig();
        config.mNetworkTimeout = 5000;//超时时间，单位ms
        config.mNetworkRetryCount = 3;//重试次数
        player.setConfig(config);

        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger.error("" + errorInfo.getMsg());

                //micOn  连麦中
                //!micOn 播流过程中
                if(closeDialog == null || micOn){
                    return;
                }

                closeDialog.setTitle("");
                closeDialog.setMessage("");
                closeDialog.setButtonTexts("", "");
                closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(DialogFragment dialogFragment) {
                      ActivityManager2.getInstance().removeActivity(LiveRoomActivity.this);
                    }

                    @Override
                    public void onRightClick(DialogFragment dialogFragment) {
                        //重新加入播流
                        if (player != null) {
                            // The player is reset to drop its failed state before playLiveStream
                            // sets the source again and prepares.
                            player.reset();
                        }
                        playLiveStream();
                    }
                });
                showCloseDialog();
            }
        });

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Logger.error("");
            }
        });

        // The player only has somewhere to draw while the surface exists. The display is bound
        // when the surface is created and redrawn when its size changes.
        video_view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                    player.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //如果sureface大小变化，需要调用SDK重绘
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // The surface is gone, for example after releaseVideoView removes the view, so
                    // the player is detached from it.
                    player.setDisplay(null);
                }
            }
        });

    }

    /**
     * @desc 播放视频流
     */
    public void playLiveStream() {
        if (player == null) {
            initAliPlayer();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        video_view.setVisibility(View.VISIBLE);
        iv_connect.setVisibility(View.VISIBLE);
        tv_show_time.setVisibility(View.GONE);

        // releaseVideoView removes video_view from its parent, so the surface must be re-added
        // before it can show the stream again.
        if (destroyed) {
            Logger.error("Ali showAliView isDestory:"+destroyed);
            ViewParent viewParent = video_view.getParent();
            if (viewParent == null) {
                Logger.error("Ali showAliView Parent:"+viewParent);
                root_layout.addView(video_view);
            }
        }

        // With the cover on, the stream still plays, but the surface is hidden behind the cover
        // image.
        if (roomDetail.getShadeStatus() == 1) {//有遮罩
            video_view.setVisibility(View.GONE);
            iv_shape.setVisibility(View.VISIBLE);
        } else {
            video_view.setVisibility(View.VISIBLE);
            iv_shape.setVisibility(View.GONE);
        }

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(roomDetail.getPlayUrl());// 设置视频源地址
        player.setDataSource(urlSource);
        player.setAutoPlay(true);
        player.prepare();
    }

    /**
     * @desc 释放视频播放
     */
    public void releaseVideoView() {
        if(player!= null){
            Logger.error("destoryAliVideo 销毁阿里");
            player.stop();
        }

        // A player-error prompt may still be showing. It is dismissed allowing state loss, because
        // this can run while the activity is going away.
        if(closeDialog != null && closeDialog.isVisible()){
            closeDialog.dismissAllowingStateLoss();
        }

        // Taking the SurfaceView out of the window destroys its surface, which fires
        // surfaceDestroyed and detaches the player's display.
        if(video_view != null){
            ViewParent parent = video_view.getParent();
            if(parent != null && parent instanceof ViewGroup){
                ((ViewGroup)parent).removeView(video_view);
            }

            video_view.setVisibility(View.GONE);
            Logger.error("video_view visibility:"+video_view.getVisibility());
        }

        iv_shape.setVisibility(View.GONE);
        destroyed = true;
    }

    //***************************************************************************************
    //-----------------------------------------------聊天室通信逻辑---------------------------
    public void joinChatRoom() {
        ChatRoomManager.getInstance().joinChatRoom2(roomDetail.getId(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Logger.error("joinExistChatRoom onSuccess");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                registerMessageListener();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (closeDialog == null) {
                    return;
                }
                closeDialog.setTitle("");
                closeDialog.setMessage("");
                closeDialog.setButtonTexts("", "");
                closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(DialogFragment dialogFragment) {
                        ActivityManager2.getInstance().removeActivity(LiveRoomActivity.this);
                    }

                    @Override
                    public void onRightClick(DialogFragment dialogFragment) {
                        joinChatRoom();
                    }
                });
                showCloseDialog();
                Logger.error("joinExistChatRoom onError" + errorCode.getMessage());
            }
        });
    }

    /**
     * Built on the main thread as a field of the activity, so handleMessage runs there. Message
     * code 4 carries a chat Message in obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //处理收到消息
                case 4:
                    Message message = (Message) msg.obj;
                    handleChatroomMessage(message);
                    break;
            }
        }
    };

    /**
     * Installs the activity's listener on App and moves each incoming message onto the main thread
     * through messageHandler. onDestroy clears it again.
     */
    public void registerMessageListener() {
        App.setMessageListener(new MessageListener() {
            @Override
            public void onMessageReceived(Message message) {
                Logger.error("收到的消息：" + message.getContent());
                Logger.error("收到的消息的ConversationType：" + message.getConversationType());

                android.os.Message handlerMsg = messageHandler.obtainMessage(4, message);
                messageHandler.sendMessage(handlerMsg);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if(ll_edit.getVisibility() == View.VISIBLE && isTouchOutsideInput(v, ev) ) {
                hideKeyboard(v);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the press position with the focused view's bounds in window coordinates. A null
     * focus counts as inside. The right bound adds btn_send.getRight() to the view's own right
     * edge, so with left 20, width 500 and a send-button right of 700, any x between 20 and 1220
     * counts as inside.
     */
    private boolean isTouchOutsideInput(View v, MotionEvent event){
        if(v != null) {
            int[] l = new int[2];
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth() + btn_send.getRight();
            if( event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom){
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Every custom message carries a send count. With count 1 it applies to everyone, and with
     * count 2 it applies only when the sender id equals the current user, while any other count is
     * ignored. Plain TextMessage has no such filter. ChatroomStart is tested in its own if,
     * outside the else-if chain that follows.
     */
    private void handleChatroomMessage(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof ChatroomStart) {//开始上课
            ChatroomStart start = (ChatroomStart) content;
            // Marks the room live and switches the background. For a viewer not on mic,
            // updateBackground also starts the pulled stream.
            if (start.getSendCount() == 1 || (start.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), start.getSendUserId()))) {
                roomDetail.setLiveStatus(2);
                updateBackground();
            }
        }

        if (content instanceof ChatroomNotice) { //通知消息
            ChatroomNotice notice = (ChatroomNotice) content;
            if (notice.getSendCount() == 1 || (notice.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), notice.getSendUserId()))) {
                msgAdapter.addMessage(message);
                recycler_view.scrollToPosition(messages.size() - 1);
            }
        } else if (content instanceof ChatroomUnMic) { //关闭连麦
            ChatroomUnMic unMic = (ChatroomUnMic) content;
            if (unMic.getSendCount() == 1 || (unMic.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), unMic.getSendUserId()))) {
                roomDetail.setSpeakStatus(0);
                updateConnectButton();
            }
        } else if (content instanceof ChatroomMic) { //开启连麦
            ChatroomMic onMic = (ChatroomMic) content;
            if (onMic.getSendCount() == 1 || (onMic.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), onMic.getSendUserId()))) {
                roomDetail.setSpeakStatus(1);
                // While on mic the button is left alone, because updateConnectButton would only
                // hide it for a viewer in that state.
                if (!micOn) {
                    updateConnectButton();
                }
            }
        } else if (content instanceof ChatroomSay) { //老师解除全部禁言
            ChatroomSay say = (ChatroomSay) content;
            if (say.getSendCount() == 1 || (say.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), say.getSendUserId()))) {
                roomDetail.setLockStatus(0);
            }
        } else if (content instanceof ChatroomUnSay) { //老师禁止全部发言
            ChatroomUnSay UnSay = (ChatroomUnSay) content;
            if (UnSay.getSendCount() == 1 || (UnSay.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), UnSay.getSendUserId()))) {
                roomDetail.setLockStatus(1);
                // The creator keeps chatting and gets no notice. Only viewers are told the room is
                // locked.
                if (roomDetail.getCreateStatus() == 0) { //非主播
                    ToastUtils.showTopToast(this, "房间已禁言，仅主持人和管理员可发言", 2);
                }
            }
        } else if (content instanceof ChatroomApplyNotify) { //连麦申请
            ChatroomApplyNotify applyNotify = (ChatroomApplyNotify) content;
            if (applyNotify.getSendCount() == 1 || (applyNotify.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), applyNotify.getSendUserId()))) {
                if (roomDetail.getCreateStatus() == 1) {
                    // With the request list already open, the list is reloaded with type 2, which
                    // refreshes it in place. Otherwise the button switches to its tip icon until
                    // the creator opens the list.
                    if (popupManager.getConnectListView() != null && popupManager.getConnectListView().isShown()) {
                        loadConnectList(2, roomDetail.getId());
                    } else {
                        iv_connect.setImageResource(R.drawable.btn_allow_connect_tip);
                    }
                    iv_connect.setVisibility(View.VISIBLE);
                }
            }
        } else if (content instanceof ChatroomUpMic) { //同意上麦
            ChatroomUpMic upMic = (ChatroomUpMic) content;
            if (upMic.getSendCount() == 1 || (upMic.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), upMic.getSendUserId()))) {

                String userId = upMic.getUserId();
                String currentUserId = getCurrentUserId();

                Logger.error("" + userId + ", currentUserId: " + currentUserId);

                // When the approved user is this user, the pulled stream is dropped and the
                // channel joined, and micOn is set first so later player errors are ignored. For
                // anyone else, this user subscribes to that user's stream.
                if (TextUtils.equals(currentUserId, userId)) {
                    //如果是自己，则释放播放流并加入音视频流
                    micOn = true;
                    releaseVideoView();
                    joinVideoRoom();//加入音视频流
                } else {
                    //订阅对方的流
                    RtcEngineManager.getInstance().subscribeRemote(userId);
                }
            }
        } else if (content instanceof ChatroomdownMic) { //连麦下麦
            ChatroomdownMic downMic = (ChatroomdownMic) content;
            if (downMic.getSendCount() == 1 || (downMic.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), downMic.getSendUserId()))) {

                String userId = downMic.getUserId();
                String currentUserId = getCurrentUserId();

                Logger.error("" + userId + ", currentUserId: " + currentUserId);

                // For this user the steps of onBye repeat: micOn is cleared, local publishing
                // stops, the grid is emptied and hidden, the engine is released, and the pulled
                // stream comes back. For another user only that user's tile and subscription go.
                if (TextUtils.equals(currentUserId, userId)) {
                    //如果是自己，则释放
                    micOn = false;
                    //停止本地状态发布,把自己从显示列表中移除
                    videoAdapter.setLocalPublish(false);
                    videoAdapter.clearUsers();
                    rv_video_grid.setVisibility(View.GONE);
                    //释放资源，重新拉播放流
                    RtcEngineManager.getInstance().release();
                    playLiveStream();

                    iv_micro.setVisibility(View.GONE);
                    iv_camera.setVisibility(View.GONE);
                    updateConnectButton();

                } else {
                    if (videoAdapter != null) {
                        videoAdapter.removeUser(userId);
                        RtcEngineManager.getInstance().unsubscribeRemote(userId);
                    }
                }
            }
        } else if (content instanceof ChatroomNum) {//成员人数
            ChatroomNum userNum = (ChatroomNum) content;
            Logger.error("" + userNum.getCount());
            if (userNum.getSendCount() == 1 || (userNum.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), userNum.getSendUserId()))) {
                tv_num.setText(userNum.getCount() + "");
            }
        } else if (content instanceof ChatroomEnd) { //结束直播
            ChatroomEnd end = (ChatroomEnd) content;
            if (end.getSendCount() == 1 || (end.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), end.getSendUserId()))) {
                // The broadcast is over for everyone. A user on mic stops publishing, the stream
                // and channel views are cleared, and the screen goes back to the pre-broadcast
                // look.
                if (micOn) {
                    RtcEngineManager.getInstance().unpublish();
                }
                releaseVideoView();

                micOn = false;

                videoAdapter.clearUsers();
                iv_micro.setVisibility(View.GONE);
                iv_camera.setVisibility(View.GONE);
                iv_connect.setVisibility(View.GONE);
                tv_show_time.setText("");
                tv_show_time.setVisibility(View.VISIBLE);

                setupStatusBar();

            }
        } else if (content instanceof ChatroomWait) { //排队等待
            ChatroomWait wait = (ChatroomWait) content;
            if (wait.getSendCount() == 1 || (wait.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), wait.getSendUserId()))) {
                // A waiting message moves the request state to 3 and stores the queue position for
                // the popup.
                applyState = 3;
                waitNum = wait.getCount();
                popupManager.updateConnectState(3, waitNum + "");
            }
        } else if (content instanceof TextMessage) { // 聊天消息
            // Plain chat text is always added, with no send-count filter.
            msgAdapter.addMessage(message);
            recycler_view.scrollToPosition(messages.size() - 1);
        } else if (content instanceof ChatroomShadeNo) { // 取消遮罩
            ChatroomShadeNo shadeNo = (ChatroomShadeNo) content;
            if (shadeNo.getSendCount() == 1 || (shadeNo.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), shadeNo.getSendUserId()))) {
                // The new cover state is stored for every user. The creator's screen and a user on
                // mic show no pulled stream, so only watching viewers get their views switched
                // now. Others pick up the stored state on the next playLiveStream.
                roomDetail.setShadeStatus(0);
                if(roomDetail.getCreateStatus() == 1) {
                    return;
                }

                if (micOn) {//连麦学生未处于播放流状态

                } else {
                    video_view.setVisibility(View.VISIBLE);
                    iv_shape.setVisibility(View.GONE);
                }
            }
        } else if (content instanceof ChatroomShadeYes) { // 加入遮罩
            ChatroomShadeYes shadeYes = (ChatroomShadeYes) content;
            if (shadeYes.getSendCount() == 1 || (shadeYes.getSendCount() == 2 && TextUtils.equals(getCurrentUserId(), shadeYes.getSendUserId()))) {
                roomDetail.setShadeStatus(1);
                if(roomDetail.getCreateStatus() == 1) {
                    return;
                }

                if (micOn) { //连麦学生不需要展示视频流

                } else {
                    video_view.setVisibility(View.GONE);
                    iv_shape.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    //***************************************************************************************
    //-----------------------------------------------视频直播逻辑---------------------------
    public void joinVideoRoom() {
        AliRtcInfo rtcInfo = roomDetail.getAliRtcInfo();
        if(rtcInfo == null){
            ToastUtils.showToast(this, "房间信息不完整，请退出重新获取");
            return;
        }

        Logger.error("joinVideoRoom ");
        //初始化sdk
        RtcEngineManager.getInstance().init(App.getAppContext(), new RtcEventHandler(), new RtcNotifyHandler());
        //初始化数据
        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
        authInfo.setConferenceId(rtcInfo.getChannelId());
        authInfo.setAppid(rtcInfo.getAppId());
        authInfo.setNonce(rtcInfo.getNonce());
        authInfo.setTimestamp(rtcInfo.getTimestamp());
        authInfo.setUserId(rtcInfo.getUserId());
        authInfo.setGslb(rtcInfo.getGslb());
        authInfo.setToken(rtcInfo.getToken());

        String userName = "";
        UserInfo currentUserInfo = RongContext.getInstance().getCurrentUserInfo();
        if (currentUserInfo != null) {
            userName = currentUserInfo.getName();
        }

        RtcEngineManager.getInstance().joinChannel(authInfo, userName);

        RtcEngineManager.getInstance().getEngine();

        Logger.error("SDK Version:" + AliRtcEngine.getSdkVersion());

    }

    private boolean isNetworkGood() {
        //检测网络状态
        return NetUtils.isNetworkAvailable(this);
    }

    // 具体地处理事件回调
    // 注意：所有SDK的UI操作建议都在主线程中，否则容易出现ANR。
    class RtcEventHandler extends AliRtcEngineEventListener {
        @Override
        public void onJoinChannelResult(int result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Logger.error("ALiRTC onJoinChannelResult " + result);
                    if (result == 0) {
                        channelJoined = true;
                        //进入频道成功
                        if (roomDetail.getLiveStatus() == 2) {//直播中进入直播间
                            //创建本地视频数据
                            if (videoAdapter != null) {
                                videoAdapter.updateUserData(buildLocalUserInfo(getCurrentUserId()), true);
                            }

                            if (!TextUtils.equals(roomDetail.getCoachId(), getCurrentUserId())) {//不是老师
                                iv_micro.setVisibility(View.VISIBLE);
                                // A selected mic button means muted: onPublishResult passes
                                // isSelected to setMicMuted, and uploadVoiceStatus sends 0 for a
                                // selected button.
                                iv_micro.setSelected(true);//第1次上麦关闭麦克风

                                iv_camera.setVisibility(View.VISIBLE);
                                iv_camera.setSelected(false);//第1次上麦默认关闭摄像头

                                iv_connect.setVisibility(View.GONE);

                                // Joining the channel ends any pending mic request, so the request
                                // state, queue position and popup are reset.
                                applyState = 1;

                                waitNum = 0;

                                popupManager.dismiss();

                                ToastUtils.showTopToast(LiveRoomActivity.this, "你已成功上麦，请打开摄像头", 1);
                            }

                            rv_video_grid.setVisibility(View.VISIBLE);

                            updateLiveView();

                            // Sends 1 when the camera button is selected and 0 otherwise, so a
                            // newly joined viewer reports its camera as off.
                            uploadCameraStatus(iv_camera.isSelected() ? 1 : 0);
                        }
                    } else {
                        channelJoined = false;
                        ToastUtils.showToast(App.getAppContext(), "");
                    }
                }
            });
        }

        @Override
        public void onLeaveChannelResult(int result) {
            Logger.error("ALiRTC onLeaveChannelResult " + result);
        }

        @Override
        public void onPublishResult(int result, String trackInfo) {
            //发布流回调通知(加入频道成功之后,调用发布流结束后的回调通知)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("ALiRTC onPublishResult " + result + "" + trackInfo);

                    if (result != 0) {
                        if (roomDetail.getCreateStatus() == 1) {
                            ToastUtils.showToast(LiveRoomActivity.this, "开播失败，正在重新开播");
                        } else {
                            ToastUtils.showToast(LiveRoomActivity.this, "");
                        }
                    } else {
                        RtcEngineManager.getInstance().setMicMuted(iv_micro.isSelected());

                        if (roomDetail.getCreateStatus() == 1) {
                            //直播状态非直播
                            if (roomDetail.getLiveStatus() != 2) {
                                startLive();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onUnpublishResult(int result) {
            Logger.error("ALiRTC onUnpublishResult " + result);
        }

        @Override
        public void onSubscribeResult(String s, int result, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack) {
            //订阅流回调通知
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("ALiRTC onSubscribeResult uid = " + s +
                            "" + aliRtcVideoTrack.name() + "" + aliRtcAudioTrack.name());
                    updateRemoteDisplay(s, aliRtcVideoTrack);
                    updateConnectButton();

                    loadAudioStatus(s);
                }
            });

        }

        @Override
        public void onUnsubscribeResult(int result, String s) {
            Logger.error("ALiRTC onUnsubscribeResult " + result + "" + s);
        }

        @Override
        public void onNetworkQualityChanged(String s, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality1) {
            //网络质量回调通知
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("ALiRTC onNetworkQualityChanged uid:" + s + ", aliRtcNetworkQuality:" + aliRtcNetworkQuality.name());
                }
            });
        }

        @Override
        public void onOccurWarning(int i) {
            Logger.error("ALiRTC onOccurWarning " + i);

        }

        @Override
        public void onOccurError(int error) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("" + error);
                    if (16908821 == error) {
                        return;
                    }

                    // 这两个错误码只在网络正常时重新进入
                    if (17105410 == error || 16909313 == error) {

                        if (!isNetworkGood()) {
                            return;
                        }
                    }

                    videoAdapter.setLocalPublish(false);

                    ToastUtils.showToast(LiveRoomActivity.this, "房间出错，正在重新进入");
                    RtcEngineManager.getInstance().release();
                    // 再次进入
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            joinVideoRoom();
                        }
                    }, 200);

                }
            });
        }

        @Override
        public void onConnectionLost() {
            Logger.error("ALiRTC onConnectionLost ");
        }

        @Override
        public void onTryToReconnect() {
            //SDK尝试重新连接回调
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNetworkGood()) {
                        ToastUtils.showToast(LiveRoomActivity.this, "");
                    }
                    Logger.error("");
                }
            });
        }

        @Override
        public void onConnectionRecovery() {
            Logger.error("ALiRTC onConnectionRecovery ");
        }

        @Override
        public void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role aliRTCSDK_Client_Role, AliRtcEngine.AliRTCSDK_Client_Role aliRTCSDK_Client_Role1) {
            Logger.error("ALiRTC onUpdateRoleNotify ");
        }
    }

    // 具体地处理音视频流事件通知
    // 注意：所有SDK的UI操作建议都在主线程中，否则容易出现ANR。
    class RtcNotifyHandler extends AliRtcEngineNotify {
        @Override
        public void onRemoteUserUnPublish(AliRtcEngine aliRtcEngine, final String finalUid) {
            //远端用户取消发布流回调通知
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("ALiRTC onRemoteUserUnPublish userId: "+finalUid+", currentUserId: "+getCurrentUserId());
                    // The creator's tile is kept even when the creator stops publishing. Any other
                    // user's tile is removed.
                    if (!TextUtils.equals(roomDetail.getCoachId(), finalUid)) {
                        videoAdapter.removeUser(finalUid);
                    }
                }
            });

        }

        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            //远端用户上线回调通知
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("ALiRTC onRemoteUserOnLineNotify" + uid);
                }
            });

        }

        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            //远端用户下线回调通知
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("ALiRTC onRemoteUserOffLineNotify" + uid);
                    if (videoAdapter != null) {
                        videoAdapter.removeUser(uid);
                    }
                }
            });
        }

        @Override
        public void onRemoteTrackAvailableNotify(final String uid, final AliRtcEngine.AliRtcAudioTrack audioTrack, final AliRtcEngine.AliRtcVideoTrack videoTrack) {
            //远端用户流可用回调通知
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("ALiRTC onRemoteTrackAvailableNotify" + uid + "" + audioTrack + "" + videoTrack);
                    updateRemoteDisplay(uid, videoTrack);
                }
            });

        }

        @Override
        public void onSubscribeChangedNotify(String s, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
            //订阅流信息变更通知
            Logger.error("ALiRTC onSubscribeChangedNotify" + s + "" + aliRtcAudioTrack + "" + aliRtcVideoTrack);
        }

        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] aliSubscriberInfos, int i) {
            //会议成员被订阅通知
            Logger.error("ALiRTC onParticipantSubscribeNotify result:" + i);
        }

        @Override
        public void onFirstFramereceived(String s, String s1, String s2, int i) {
            //收到音视频第一帧通知（包含：第一帧视频、第一帧音频）
            Logger.error("ALiRTC onFirstFramereceived uid:" + s + "" + s1 + "" + s2 + ", result:" + i);
        }

        @Override
        public void onFirstPacketSent(String s, String s1, String s2, int i) {
            //第一包通知
            Logger.error("ALiRTC onFirstPacketSent uid:" + s + "" + s1 + "" + s2 + ", result:" + i);
        }


        @Override
        public void onFirstPacketReceived(String s, String s1, String s2, int i) {
            //收到音视频第一包通知（包含：第一包视频、第一包音频）
            Logger.error("ALiRTC onFirstPacketReceived uid:" + s + "" + s1 + "" + s2 + ", result:" + i);
        }

        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] aliParticipantInfos, int i) {
            //远端用户取消订阅通知
            Logger.error("ALiRTC onParticipantUnsubscribeNotify result:" + i);

        }

        @Override
        public void onBye(final int i) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("" + i);
                    micOn = false;
                    //停止本地状态发布,把自己从显示列表中移除
                    videoAdapter.setLocalPublish(false);
                    videoAdapter.clearUsers();
                    rv_video_grid.setVisibility(View.GONE);

                    //释放资源，重新拉播放流
                    RtcEngineManager.getInstance().release();
                    playLiveStream();

                    iv_micro.setVisibility(View.GONE);
                    iv_camera.setVisibility(View.GONE);
                    updateConnectButton();

                }
            });

        }

        @Override
        public void onParticipantStatusNotify(final AliStatusInfo[] aliStatusInfo, final int i) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("ALiRTC onParticipantStatusNotify result:" + i);
                    for (AliStatusInfo statusInfo : aliStatusInfo) {
                        videoAdapter.updateUserAudio(statusInfo.user_id, !statusInfo.status.audio_disabled);
                        Logger.error("ALiRTC statusInfo:" + statusInfo.user_id + ", audio_disabled:" + statusInfo.status.audio_disabled);
                    }
                }
            });
        }
    }

    /**
     * Fills the adapter's entry for the given id. The name comes from roomDetail's coach name, the
     * camera starts off and audio starts on.
     */
    private VideoUserInfoModel buildLocalUserInfo(String uid) {
        VideoUserInfoModel videoInfo = videoAdapter.getUserInfo(uid);
        videoInfo.mUserId = uid;
        videoInfo.mUserName = roomDetail.getCoachName();
        videoInfo.isOpenCamera = false;
        videoInfo.isOpenAudio = true;
        return videoInfo;
    }

    /**
     * @param userInfo 远端用户信息
     * @param canvas 渲染画布
     * @desc 构建远端用户的视频信息
     */
    private VideoUserInfoModel buildRemoteUserInfo(AliRtcRemoteUserInfo userInfo, AliRtcEngine.AliVideoCanvas canvas) {
        String userId = userInfo.getUserID();
        VideoUserInfoModel videoInfo = videoAdapter.getUserInfo(userId);
        videoInfo.mUserId = userInfo.getUserID();
        videoInfo.mUserName = userInfo.getDisplayName();
        if (null != canvas) {
            canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
        }
        videoInfo.mCameraSurface = null != canvas ? canvas.view : null;
        videoInfo.isOpenCamera = canvas != null && canvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        videoInfo.isOpenAudio = !userInfo.isMuteAudioPlaying();

        Logger.error("" + videoInfo.isOpenAudio + ", isOpenCamera:" + videoInfo.isOpenCamera);

        return videoInfo;
    }

    /**
     * Two columns, vertical. The adapter is told whether the current user created the room.
     */
    private void initVideoGrid() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        rv_video_grid.setLayoutManager(layoutManager);
        videoAdapter = new VideoListAdapter(this, rv_video_grid, roomDetail.getCreateStatus() == 1);
        rv_video_grid.setAdapter(videoAdapter);
    }

    /**
     * Only for the room creator, and only once the engine exists. It adds the local tile and
     * selects the mic button, which the rest of the screen reads as muted.
     */
    private void initVideoData() {
        Logger.error("initVideoData ");
        AliRtcEngine engine = RtcEngineManager.getInstance().getEngine();
        if (null == engine) {
            return;
        }
        if (roomDetail.getCreateStatus() == 1) {
            if (videoAdapter != null) {
                videoAdapter.updateUserData(buildLocalUserInfo(getCurrentUserId()), true);
                iv_micro.setSelected(true);
            }
        }
    }

    @OnClick({2131296580, 2131297038, 2131296354, 2131296564, 2131297250, 2131296599, 2131296355, 2131296579,
            2131296560, 2131296566, 2131296342, 2131297268, 2131296602})
    public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are dropped before any branch runs.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Ending the broadcast needs confirmation. Only the right button sends endLive, and
            // the left button does nothing more.
            case R.id.btn_end:
                if(closeDialog == null){
                    return;
                }

                closeDialog.setTitle("确定要结束直播？");
                closeDialog.setMessage("");
                closeDialog.setButtonTexts("", "");
                closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(DialogFragment dialogFragment) {
                    }

                    @Override
                    public void onRightClick(DialogFragment dialogFragment) {
                        endLive();
                    }
                });
                showCloseDialog();
                break;
            case R.id.btn_send:
                // Viewers cannot send while the room is locked. The creator can.
                if (roomDetail.getCreateStatus() == 0 && roomDetail.getLockStatus() == 1) {
                    ToastUtils.showToast(App.getAppContext(), "直播室已禁言");
                    return;
                }
                hideKeyboard(ll_edit);
                sendMessage();
                break;
            case R.id.btn_start_live:
                // Without a joined channel the start is refused. A successful start only changes
                // the views here. The server start request is sent from onPublishResult once
                // publishing succeeds.
                if (channelJoined) {
                    btn_start_live.setVisibility(View.GONE);
                    updateLiveView();
                } else {
                    ToastUtils.showToast(this, "房间还未加入成功，请等待或退出重新加入");
                }
                break;
            case R.id.iv_close:
                // A user on mic must leave the mic before leaving the room, because closing here
                // does not go through the mic-end request.
                if (micOn) {
                    ToastUtils.showTopToast(this, "请先下麦再退出房间", 2);
                } else {
                    floating = false;
                    ActivityManager2.getInstance().removeActivity(this);
                }
                break;
            // The creator gets the request list (type 1 opens it). A viewer with no request
            // pending first fetches the apply count, which then opens the request popup. A viewer
            // already applying or waiting just has the popup reopened with the stored state.
            case R.id.iv_connect: //连麦
                updateConnectButton();
                if (roomDetail.getCreateStatus() == 1) {
                    loadConnectList(1, roomDetail.getId());
                } else {
                    if (applyState == 1) {
                        loadApplyCount(roomDetail.getId());
                    } else {
                        popupManager.updateConnectState(applyState, waitNum + "");
                        if (popupManager.getPopupWindow() != null && !popupManager.getPopupWindow().isShowing()) {
                            popupManager.showAtBottom();//显示底部的申请
                        }
                    }
                }
                break;
            case R.id.iv_camera:

                // Flips the camera button, updates the local tile and reports the new state, 1 for
                // selected. Without a network the tap is refused and nothing changes.
                if(!isNetworkGood()){
                    ToastUtils.showToast(App.getAppContext(), "当前网络状态不佳，请确保网络正常后使用");
                    return;
                }

                iv_camera.setSelected(!iv_camera.isSelected());
                Logger.error("" + iv_camera.isSelected());
                videoAdapter.updateLocalCameraStatus(iv_camera.isSelected(), true);

                uploadCameraStatus(iv_camera.isSelected() ? 1 : 0);

                break;
            case R.id.iv_micro:

                // Flips the mic button, where selected means muted. It mutes or unmutes the engine
                // to match and reports the state: selecting the button sets mute to true and
                // uploads 0.
                if(!isNetworkGood()){
                    ToastUtils.showToast(App.getAppContext(), "当前网络状态不佳，请确保网络正常后使用");
                    return;
                }

                iv_micro.setSelected(!iv_micro.isSelected());
                videoAdapter.updateLocalAudioStatus(iv_micro.isSelected());
                RtcEngineManager.getInstance().setMicMuted(iv_micro.isSelected());

                uploadVoiceStatus(iv_micro.isSelected() ? 0 : 1);

                break;
            // The function bar is swapped for the edit bar, and the keyboard is opened on the
            // input at once. Locked rooms refuse viewers the same way the send button does.
            case R.id.iv_msg:
                if (roomDetail.getCreateStatus() == 0 && roomDetail.getLockStatus() == 1) {
                    ToastUtils.showToast(App.getAppContext(), "直播室已禁言");
                    return;
                }
                ll_function.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);

                //强制获取焦点
                et_msg.setFocusable(true);
                et_msg.setFocusableInTouchMode(true);
                et_msg.requestFocus();

                InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                service.showSoftInput(et_msg, 0);
                break;
            case R.id.iv_small: //变成小窗口
                // floating must be set before the activity is removed, so onDestroy keeps the
                // channel engine for the floating window.
                floating = true;
                FloatWindowManager.getInstance().show(this, roomDetail);
                ActivityManager2.getInstance().removeActivity(this);
                break;
            case R.id.iv_setting:
                Intent intent = new Intent(this, LiveSettingActivity.class);
                intent.putExtra(PrefKey.LIVE_ID.name(), roomDetail.getId());
                // The current live status goes along as SHOW_TYPE.
                intent.putExtra(PrefKey.SHOW_TYPE.name(), roomDetail.getLiveStatus());
                startActivity(intent);
                break;
            case R.id.tv_num:

                intent = new Intent(this, LiveMemberActivity.class);
                intent.putExtra(PrefKey.LIVE_ID.name(), roomDetail.getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * @desc 关闭连麦按钮
     */
    public void showCloseConnectDialog() {
        if(closeDialog == null){
            return;
        }

        closeDialog.setTitle("确定要关闭连麦？");
        closeDialog.setMessage("关闭连麦后，用户将不能发起连麦，当前申请列表和连麦学员也将清空");
        closeDialog.setButtonTexts("", "");

        closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogFragment dialogFragment) {
                popupManager.cancelCloseConnect();
            }

            @Override
            public void onRightClick(DialogFragment dialogFragment) {
                popupManager.closeConnect();
            }
        });
        showCloseDialog();
    }


    /**
     * Closes the keyboard when the input method is active, and in every case swaps the edit bar
     * back for the function bar.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //判断如果当前输入法打开，则关闭输入法
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        ll_function.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);

    }

    /**
     * The back key is swallowed. The screen is left through the close button, the small-window
     * button or a successful endLive.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Read once from preferences. An empty value is read again on the next call. Several request
     * builders below read the preference directly instead.
     */
    private String cachedUserId;

    public String getCurrentUserId() {
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        }
        return cachedUserId;
    }

    /**
     * Status 1 with data counts as success. Type 1 opens the request list popup for the room, and
     * any other type refreshes the user list of a popup already open.
     */
    private void loadConnectList(int type, String id) {
        ConnectListRequest request = new ConnectListRequest();
        request.setUserId(getCurrentUserId());
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ConnectListModel>>(App.getAppContext(), "") {
            @Override
            public void onResponse(ResultObjectResponse<ConnectListModel> response, int id) {
                handleResponse((ResultObjectResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getAppContext(), "");
            }

            public void handleResponse(ResultObjectResponse<ConnectListModel> response, int id) {
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    ToastUtils.showToast(App.getAppContext(), type == 1 ? "" : "");
                } else {
                    Logger.error(tag, response.getMessage());
                    if (type == 1) {
                        popupManager.showConnectList(roomDetail.getId(), response.getData());
                    } else {
                        popupManager.updateUserList(response.getData().getUserList());
                    }
                }
            }
        });
    }

    /**
     * @desc 获取申请列表人数
     * @param id 直播间id
     */
    private void loadApplyCount(String id) {
        ConnectNumRequest request = new ConnectNumRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ConnectNumModel>>(App.getAppContext(), "获取申请连麦人数") {
            @Override
            public void onResponse(ResultObjectResponse<ConnectNumModel> response, int id) {
                handleResponse((ResultObjectResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<ConnectNumModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    popupManager.setCoachImage(roomDetail.getCoachImage());
                    popupManager.showConnectMike(response.getData().getApplyCount(), new PopupWindowManager.ActionListener() {
                        @Override
                        public void onCancel() {
                            cancelApplyConnect(roomDetail.getId());
                        }

                        @Override
                        public void onConnect() {
                            applyConnect(roomDetail.getId());
                        }
                    });
                }
            }
        });
    }

    /**
     * @desc 申请连麦
     */
    private void applyConnect(String id) {
        ApplyConnectRequest request = new ApplyConnectRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ConnectWaitNumModel>>(App.getAppContext(), "用户申请连麦") {
            @Override
            public void onResponse(ResultObjectResponse<ConnectWaitNumModel> response, int id) {
                handleResponse((ResultObjectResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<ConnectWaitNumModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    applyState = 2;
                    popupManager.updateConnectState(2, "0");
                    if (popupManager.getPopupWindow() != null && !popupManager.getPopupWindow().isShowing()) {
                        popupManager.showAtBottom();//显示底部的申请
                    }
                }
            }
        });
    }

    /**
     * @desc 取消申请连麦
     */
    private void cancelApplyConnect(String id) {
        ApplyConnectCancelRequest request = new ApplyConnectCancelRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "用户取消申请连麦") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResponseBase response, int id) {
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    applyState = 1;
                    popupManager.dismiss();
                }
            }
        });

    }

    /**
     * @desc 开始直播
     */
    private void startLive() {
        LiveStartRequest request = new LiveStartRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(roomDetail.getId());
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
                btn_start_live.setVisibility(View.VISIBLE);
                ToastUtils.showToast(getContext(), "");
            }

            public void handleResponse(ResponseBase response, int id) {
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    roomDetail.setLiveStatus(2);
                } else {
                    btn_start_live.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(getContext(), "");
                }
            }
        });
    }

    /**
     * @desc 结束直播
     */
    private void endLive() {
        LiveEndRequest request = new LiveEndRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(roomDetail.getId());
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResponseBase response, int id) {
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    floating = false;
                    ActivityManager2.getInstance().removeActivity(LiveRoomActivity.this);
                } else {
                    ToastUtils.showToast(getContext(), "");
                }
            }
        });
    }

    /**
     * Asks the creator to confirm before closeConnection removes another user from the mic.
     */
    public void confirmCloseConnection(final String speakUserId) {
        if(closeDialog == null){
            return;
        }
        closeDialog.setTitle("确定要结束对方连麦？");
        closeDialog.setMessage("");
        closeDialog.setButtonTexts("", "");
        closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogFragment dialogFragment) {
            }

            @Override
            public void onRightClick(DialogFragment dialogFragment) {
                closeConnection(speakUserId);
            }
        });
        showCloseDialog();
    }

    /**
     * @desc 关闭连麦操作
     */
    public void closeConnection(String speakUserId) {
        UserSpeakStatusOpRequest request = new UserSpeakStatusOpRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setId(roomDetail.getId());
        request.setSpeakUserId(speakUserId);
        request.setUserStatus(4);

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserConnectStatusModel>>(App.getAppContext(), "用户连麦操作") {
            @Override
            public void onResponse(ResultObjectResponse<UserConnectStatusModel> response, int id) {
                handleResponse((ResultObjectResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getAppContext(), "关闭连麦操作失败");
            }

            public void handleResponse(ResultObjectResponse<UserConnectStatusModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                } else {
                    if (response != null) {
                        Logger.error(tag, response.getMessage());
                    } else {
                        ToastUtils.showToast(App.getAppContext(), "关闭连麦操作失败");
                    }
                }
            }
        });
    }

    /**
     * @desc 确认结束连麦
     */
    public void confirmEndMic() {
        if(closeDialog == null){
            return;
        }
        closeDialog.setTitle("确定要结束连麦？");
        closeDialog.setMessage("");
        closeDialog.setButtonTexts("", "");
        closeDialog.setListener(new LiveCloseDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogFragment dialogFragment) {

            }

            @Override
            public void onRightClick(DialogFragment dialogFragment) {
                endMic();
                //停止发布本地流
                videoAdapter.setLocalPublish(false);
            }
        });
        showCloseDialog();
    }

    /**
     * @desc 下麦操作
     */
    public void endMic() {
        LiveMicEndRequest request = new LiveMicEndRequest();
        request.setUserId(getCurrentUserId());
        request.setId(roomDetail.getId());
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "用户主动下麦") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "结束下麦失败");
            }

            public void handleResponse(ResponseBase response, int id) {
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                } else {
                    ToastUtils.showToast(getContext(), "结束下麦失败");
                }
            }
        });

    }


    //***************************************************************************************
    //-----------------------------------------------背景更新---------------------------
    private void updateBackground() {
        Logger.error("updateBg");
        rl_bg.setBackgroundColor(getResources().getColor(R.color.black_1a));
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.black_1a), 0);

        if (roomDetail.getCreateStatus() != 1) {
            if (!micOn) {
                playLiveStream();
            }
        }
    }

    //***************************************************************************************
    //-----------------------------------------------直播间视图更新---------------------------
    private void updateLiveView() {
        Logger.error("updateLiveView");
        updateBackground();

        updateConnectButton();

        tv_show_time.setVisibility(View.GONE);

        if (roomDetail.getCreateStatus() == 1) {
            iv_camera.setVisibility(View.VISIBLE);
            iv_micro.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            btn_end.setVisibility(View.VISIBLE);

            iv_small.setVisibility(View.VISIBLE);

            ToastUtils.showTopToast(this, getResources().getString(R.string.earpod_tip), 1);

        } else {
            iv_micro.setVisibility(View.VISIBLE);
            iv_camera.setVisibility(View.VISIBLE);
        }

        initVideoData();
    }

    /**
     * @desc 发送消息
     */
    private void sendMessage() {
        String text = et_msg.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ChatRoomManager.getInstance().sendTextMessage(roomDetail.getId(), text, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Logger.info("msg:" + message.getContent());

            }

            @Override
            public void onSuccess(final Message message) {
                et_msg.setText("");
                Logger.info("msg:" + message.getContent());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        msgAdapter.addMessage(message);
                        recycler_view.scrollToPosition(messages.size() - 1);
                    }
                });
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.info("msg:" + message.getContent() + ", error:" + errorCode.getMessage());
            }
        });
    }

    /**
     * The message listener and pending code-4 messages are dropped before the room is torn down,
     * so no chat message reaches views being released.
     */
    @Override
    protected void onDestroy() {
        Logger.error("onDestroy...");
        tv_num.setKeepScreenOn(false);

        App.setMessageListener((MessageListener) null);
        messageHandler.removeMessages(4);
        messageHandler = null;

        // roomDetail stays null when the screen closes before the permissions are granted:
        // initLiveRoom never ran, so there is no room to release or leave.
        if (roomDetail != null && roomDetail.getCreateStatus() != 1) {
            // Viewers stop their stream and then fully release the player. The channel engine is
            // only released when they were on mic and not leaving as a floating window.
            releaseVideoView();//释放直播间的视频播放

            if (player != null) {
                player.setDisplay(null);
                player.reset();
                player.release();
                player = null;
            }

            if (micOn && !floating) {
                RtcEngineManager.getInstance().release();
            }
        } else if (roomDetail != null) {
            // For the creator the engine goes unless the screen was left floating.
            if (!floating) {
                RtcEngineManager.getInstance().release();
            }
        }

        if (roomDetail != null) {
            ChatRoomManager.getInstance().quitChatRoom2(roomDetail.getId());
        }

        // The IS_ALIED flag is cleared only when the room is really closed, not when it moves to
        // the floating window.
        if (!floating) {
            PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
        }

        super.onDestroy();

    }


    /**
     * @desc 联麦申请按钮状态
     */
    private void updateConnectButton() {

        if (roomDetail.getCreateStatus() == 1) {
            iv_connect.setVisibility(View.VISIBLE);
            if (roomDetail.getSpeakStatus() == 1) {
                iv_connect.setImageResource(R.drawable.btn_allow_connect);
            } else {
                iv_connect.setImageResource(R.drawable.btn_disallow_connect);
            }

        } else {
            if (roomDetail.getSpeakStatus() == 0) {//关闭连麦
                iv_connect.setVisibility(View.GONE);
            } else {//开启连麦
                if (micOn) {//连麦中
                    iv_connect.setVisibility(View.GONE);
                } else {
                    iv_connect.setVisibility(View.VISIBLE);
                    iv_connect.setImageResource(R.drawable.btn_allow_connect);
                }
            }
        }
    }


    /**
     * @param uid 远端用户id
     * @param track 视频流类型
     * @desc 更新订阅的用户流信息
     */
    private void updateRemoteDisplay(String uid, AliRtcEngine.AliRtcVideoTrack track) {
        AliRtcEngine engine = RtcEngineManager.getInstance().getEngine();
        if (null == engine) {
            return;
        }
        // 1.首先取到远端用户信息
        AliRtcRemoteUserInfo remoteUserInfo = engine.getUserInfo(uid);
        if (null == remoteUserInfo) {
            Logger.error("ALiRTC " + "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
            return;
        }

        // 2.取出当前画布信息
        AliRtcEngine.AliVideoCanvas cameraCanvas = remoteUserInfo.getCameraCanvas();
        remoteUserInfo.getScreenCanvas();

        AliRtcEngine.AliVideoCanvas newCanvas = null;
        // 3.按照准备好的track信息并更新画布信息
        if (track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
            Logger.error("");
        } else if (track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
            Logger.error("");
            newCanvas = createCanvasIfNull(cameraCanvas);
            engine.setRemoteViewConfig(newCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        } else if (track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
            Logger.error("");
        } else if (track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
            Logger.error("");
            newCanvas = createCanvasIfNull(cameraCanvas);
            engine.setRemoteViewConfig(newCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        } else {
            return;
        }

        VideoUserInfoModel videoInfo = buildRemoteUserInfo(remoteUserInfo, newCanvas);
        videoAdapter.updateUserData(videoInfo, true);
    }

    /**
     * 获取用户的音频状态
     **/
    private void loadAudioStatus(String uid) {
        LiveUserStatusModel statusModel = new LiveUserStatusModel();
        statusModel.setUserId(getCurrentUserId());
        statusModel.setId(roomDetail.getId());
        statusModel.setSpeakUserId(uid);
        RequestSender.getInstance(App.getInstance()).send(statusModel, new ResponseCallback<ResultObjectResponse<UserStatusResponse>>(App.getAppContext(), "获取音频用户的状态") {
            @Override
            public void onResponse(ResultObjectResponse<UserStatusResponse> response, int id) {
                handleResponse((ResultObjectResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<UserStatusResponse> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    videoAdapter.updateUserAudio(uid, response.getData().getAudioStatus() == 0);
                }
            }
        });

    }

    /**
     * 上传UserId用户的音频状态
     * 0：未开启麦克风 1：开启麦克风
     **/
    private void uploadVoiceStatus(int audioStatus) {
        LiveUserVoiceModel voiceModel = new LiveUserVoiceModel();
        voiceModel.setUserId(getCurrentUserId());
        voiceModel.setId(roomDetail.getId());
        voiceModel.setStatus(audioStatus);
        RequestSender.getInstance(App.getInstance()).send(voiceModel, new ResponseCallback<ResultObjectResponse<UserStatusResponse>>(App.getAppContext(), "上传用户的音频状态") {
            @Override
            public void onResponse(ResultObjectResponse<UserStatusResponse> response, int id) {
                handleResponse((ResultObjectResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<UserStatusResponse> response, int id) {

            }
        });

    }

    /**
     * 上传UserId用户的摄像头状态
     * 0：未开启摄像头1：开启摄像头
     **/
    private void uploadCameraStatus(int cameraStatus) {
        LiveUserCameraModel cameraModel = new LiveUserCameraModel();
        cameraModel.setUserId(getCurrentUserId());
        cameraModel.setId(roomDetail.getId());
        cameraModel.setCameraStatus(cameraStatus);
        RequestSender.getInstance(App.getInstance()).send(cameraModel, new ResponseCallback<ResultObjectResponse<UserStatusResponse>>(App.getAppContext(), "上传用户的摄像头状态") {
            @Override
            public void onResponse(ResultObjectResponse<UserStatusResponse> response, int id) {
                handleResponse((ResultObjectResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<UserStatusResponse> response, int id) {

            }
        });

    }


    /**
     * @param canvas 当前画布
     * @desc 画布不可用时创建新的画布
     */
    private AliRtcEngine.AliVideoCanvas createCanvasIfNull(AliRtcEngine.AliVideoCanvas canvas) {
        Logger.error("ALiRTC createCanvasIfNull ");
        if (null == canvas || canvas.view == null) {
            Logger.error("ALiRTC createCanvasIfNull canvas:" + null);
            canvas = new AliRtcEngine.AliVideoCanvas();
            SophonSurfaceView surfaceView = new SophonSurfaceView(this);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            canvas.view = surfaceView;
            canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        return canvas;
    }

    private void showCloseDialog(){
        // A show committed just before may still be pending. Running pending transactions first
        // lets isAdded see it, so the same dialog is never added twice.
        getSupportFragmentManager().executePendingTransactions();
        if(!closeDialog.isAdded()){
            closeDialog.show(getSupportFragmentManager(), "");
        }
    }
}
