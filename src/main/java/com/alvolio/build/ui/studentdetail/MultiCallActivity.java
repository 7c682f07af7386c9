/*
 * Runs the screen for a multi-party voice and video call. It enters one of three modes, chosen by
 * the CALL_TYPE intent extra: 1 joins at once with the passed call info, 2 rings for an incoming
 * call with a 55-second answer window, and 3 rebuilds the in-call view from room info that
 * VideoCallManager already holds. Participant lists, the call id and the UI, listener and timer
 * callbacks live in the shared VideoCallManager singleton, while speaker, mic and stream
 * publishing go through RtcEngineManager. Button clicks and RTC callbacks drive the
 * MultiCallListAdapter tiles, and call state changes are reported to the server through
 * requestCallOperation. Exit paths clear the IS_ALIED preference, detach the manager callbacks, or
 * both, and remove the activity through ActivityManager2.
 */
package com.alvolio.build.ui.studentdetail;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alivc.rtc.AliRtcEngine;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.FloatWindow.permission.FloatWindowChecker;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.CallUserInfoModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.CallOperationRequest;
import com.alvolio.build.model.request.CallVoiceSetRequest;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import org.webrtc.alirtcInterface.AliStatusInfo;

/**
 * <p>
 * - 通话  Activity
 **/
public class MultiCallActivity extends BaseActivity implements View.OnClickListener, RtcEventListener, VideoCallListener, CallTimerListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_add)
    ImageView iv_add;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.ll_container)
    LinearLayout ll_container;

    /**
     * Timer for the incoming-call wait, used only in mode 2. It is cancelled when the call
     * connects, is rejected, ends, is moved to the floating window, or the activity is destroyed.
     */
    private Timer waitTimer;
    /**
     * Counts the one-second ticks of waitTimer while an incoming call is unanswered.
     */
    private int waitSeconds;

    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Default system ringtone played while an incoming call waits. It stays null in modes 1 and 3,
     * hence the null checks before each stop().
     */
    private Ringtone ringtone;

    LinearLayout callAnswerLayout;
    RelativeLayout callInLayout;

    // startCall [ 已接通状态 界面参数 ]
    private int callType;
    /**
     * Set true once the local user is in the call: directly when the in-call view is rebuilt from
     * room info, otherwise when the engine reports code 0 in onErrorWithMessage. It gates the
     * handsfree, mute, camera and back actions and chooses the end-of-call toast.
     */
    private boolean callConnected;
    /**
     * Call details from the intent in modes 1 and 2, or from VideoCallManager room info in mode 3.
     * Its call id keys every server request sent from this screen.
     */
    private RecordIdModel callInfo;
    ImageView switchCameraButton;
    Button hangUpButton;
    Button handsFreeButton;
    Button muteButton;
    Button openCameraButton;
    RecyclerView videoGridView;
    MultiCallListAdapter callListAdapter;
    /**
     * Local camera flag passed to the adapter. The switch-camera button flips it, and the
     * open-camera button forces it true.
     */
    private boolean cameraOpened;
    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();

    }

    @Override
    protected void initData() {
        com.c.a.b_2.c(this);

        iv_back.setOnClickListener(this);
        iv_back.setKeepScreenOn(true);
        iv_add.setOnClickListener(this);
        // A missing extra falls back to 1, the immediate-join mode.
        callType = getIntent().getIntExtra(PrefKey.CALL_TYPE.name(), 1);
        // Registers this screen for manager and timer callbacks before any mode starts, so a join
        // begun in startCall reports back here.
        VideoCallManager.getInstance().setListener(this);
        VideoCallManager.getInstance().setTimerListener(this);
        // Pauses the shared audio player so it does not play over the call.
        AudioPlayer2.get().pausePlayer();
        if (callType == 1) {
            callInfo = (RecordIdModel) getIntent().getSerializableExtra(PrefKey.CALL_INFO.name());
            VideoCallManager.getInstance().setCallId(callInfo.getCallId());
            startCall();
        } else if (callType == 2) { // 来电
            callInfo = (RecordIdModel) getIntent().getSerializableExtra(PrefKey.CALL_INFO.name());

            // The task runs on the Timer's own thread, first after 1 s and then every second, so
            // waitSeconds reaches 55 about 55 s after the screen opens. At that point the
            // unanswered call is reported with status 0, IS_ALIED is cleared and the screen is
            // closed. If callConnected turns true first, the next tick stops the timer instead.
            waitTimer = new Timer();
            waitSeconds = 0;
            waitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    waitSeconds++;
                    Logger.error("waitTime:" + waitSeconds);
                    if (callConnected) {
                        waitSeconds = 0;
                        waitTimer.cancel();
                    } else {
                        if (waitSeconds == 55) {
                            PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
                            waitTimer.cancel();
                            waitSeconds = 0;
                            requestCallOperation(callInfo.getCallId(), 0);
                            ActivityManager2.getInstance().removeActivity(MultiCallActivity.this);
                        }
                    }
                }
            }, 1000, 1000);

            VideoCallManager.getInstance().setCallId(callInfo.getCallId());
            showIncomingLayout();
        } else if (callType == 3) {
            showAnswerLayout();
        }

        // One second after setup, checks the floating-window permission, which hang-up, reject and
        // minimising all depend on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatWindowChecker.getInstance().checkPermission(MultiCallActivity.this);
            }
        }, 1000);

    }

    /**
     * Plays the device's default ringtone through the app context. It is called only from the
     * incoming layout and stopped on answer, reject, call end or destroy.
     */
    public void initActivity() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(App.getAppContext(), uri);
        ringtone.play();   //开始响铃。
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_call;
    }


    /**
     * Left empty so the back key does nothing. Leaving goes through hang-up, reject, or the back
     * icon, which keeps the call in a floating window.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Rebuilds the connected-call view for mode 3 from room info VideoCallManager already holds,
     * without joining again. Button states come from the live engine and the local user's stored
     * entry: speaker from isSpeakerOn, mute selected when audio status is 1, and camera and switch
     * button from isOpenCamera. callConnected is set true at the end because the call is already
     * running.
     */
    private void showAnswerLayout() {
        callInfo = VideoCallManager.getInstance().getRoomInfo();
        Glide.with(App.getAppContext()).load(callInfo.getCoachImage()).placeholder(R.drawable.img_rangle_default_user_head).transform(new BlurTransformation()).into(iv_bg);
        tv_title.setText("等待接听");
        tv_title.setVisibility(View.VISIBLE);
        ll_container.removeAllViews();
        callAnswerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_call_answer, null);
        ll_container.addView(callAnswerLayout);

        switchCameraButton = callAnswerLayout.findViewById(R.id.iv_switch_camera);

        hangUpButton = callAnswerLayout.findViewById(R.id.btn_hang_up);
        handsFreeButton = callAnswerLayout.findViewById(R.id.btn_handsfree);

        openCameraButton = callAnswerLayout.findViewById(R.id.btn_open_camera);
        muteButton = callAnswerLayout.findViewById(R.id.btn_mute);

        videoGridView = callAnswerLayout.findViewById(R.id.rv_video_grid);
        // Two-column vertical grid for the participant tiles.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoGridView.setLayoutManager(staggeredGridLayoutManager);
        callListAdapter = new MultiCallListAdapter(this, videoGridView);
        videoGridView.setAdapter(callListAdapter);

        callListAdapter.setUsers(VideoCallManager.getInstance().getCallUsers());
        // The add button shows only with exactly three users and the current user as coach. With
        // two or four users, or for a non-coach, it stays hidden.
        if (VideoCallManager.getInstance().getCallUsers().size() == 3) {
            if (callInfo != null && TextUtils.equals(getCurrentUserId(), callInfo.getCoachId())) {
                iv_add.setVisibility(View.VISIBLE);
            } else {
                iv_add.setVisibility(View.GONE);
            }
        } else {
            iv_add.setVisibility(View.GONE);
        }

        // Without an engine the buttons keep their layout defaults.
        if (RtcEngineManager.getInstance().getEngine() != null) {
            handsFreeButton.setSelected(RtcEngineManager.getInstance().getEngine().isSpeakerOn());
            CallUserInfoModel callUserInfoModel = VideoCallManager.getInstance().getCallUser(getCurrentUserId());
            if (callUserInfoModel != null) {
                muteButton.setSelected(callUserInfoModel.getAudioStatus() == 1);
                openCameraButton.setSelected(callUserInfoModel.isOpenCamera());
                switchCameraButton.setVisibility(callUserInfoModel.isOpenCamera() ? View.VISIBLE : View.GONE);
            }
        }

        switchCameraButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        handsFreeButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        openCameraButton.setOnClickListener(this);

        callConnected = true;
        VideoCallManager.getInstance().setUiCallback(this);
    }

    /**
     * Builds the incoming-call view: blurred coach background, coach avatar and name, a tip about
     * other participants, and answer/reject buttons. It then starts the ringtone and seeds
     * VideoCallManager with the participant list plus a coach entry, so startCall finds them ready
     * on answer.
     */
    private void showIncomingLayout() {
        tv_title.setVisibility(View.GONE);
        iv_add.setVisibility(View.GONE);
        callInLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_call_in, null);


        CircleImageView userImage = callInLayout.findViewById(R.id.civ_user);
        Glide.with(App.getAppContext()).load(callInfo.getCoachImage()).placeholder(R.drawable.img_rangle_default_user_head).transform(new BlurTransformation()).into(iv_bg);

        Glide.with(App.getAppContext()).load(callInfo.getCoachImage()).placeholder(R.drawable.img_default_user_head).into(userImage);

        TextView userName = callInLayout.findViewById(R.id.tv_user_name);

        userName.setText(callInfo.getCoachName());

        // This later load targets iv_bg again with blur radius 25 and sampling 3, so Glide
        // replaces the earlier request made for the same view.
        Glide.with(App.getAppContext()).load(callInfo.getCoachImage()).placeholder(R.drawable.img_rangle_default_user_head).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(iv_bg);


        RelativeLayout rl_other_tip = callInLayout.findViewById(R.id.rl_other_tip);
        // The tip shows only when the list has more than one entry. The count leaves out one
        // entry, so three entries read as two others.
        if (callInfo.getCallUserList() != null && callInfo.getCallUserList().size() > 1) {
            rl_other_tip.setVisibility(View.VISIBLE);
            CircleImageView civ_one = callInLayout.findViewById(R.id.civ_one);
            CircleImageView civ_two = callInLayout.findViewById(R.id.civ_two);
            TextView tv_number_tip = callInLayout.findViewById(R.id.tv_number_tip);
            List<CallUserInfoModel> callUserList = callInfo.getCallUserList();
            tv_number_tip.setText("还有" + (callUserList.size() - 1) + "人参与聊天");
            // Skips the current user. The first other user fills civ_one when it is not yet
            // visible and hides civ_two, and each later one loads into civ_two, so with three or
            // more others the last one listed remains in civ_two.
            for (CallUserInfoModel userModel : callUserList) {
                if (TextUtils.equals(getCurrentUserId(), userModel.getId()))
                    continue;

                if (civ_one.getVisibility() == View.VISIBLE) {
                    civ_two.setVisibility(View.VISIBLE);
                    Glide.with(App.getAppContext()).load(userModel.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_two);
                } else {
                    civ_one.setVisibility(View.VISIBLE);
                    Glide.with(App.getAppContext()).load(userModel.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_one);
                    civ_two.setVisibility(View.GONE);
                }
            }

        } else {
            rl_other_tip.setVisibility(View.GONE);
        }

        ll_container.addView(callInLayout);

        CircleImageView civ_hang_on = callInLayout.findViewById(R.id.civ_hang_on);
        CircleImageView civ_hang_up = callInLayout.findViewById(R.id.civ_hang_up);
        civ_hang_on.setOnClickListener(this);
        civ_hang_up.setOnClickListener(this);

        initActivity();

        if (callInfo.getCallUserList() != null && callInfo.getCallUserList().size() != 0) {
            VideoCallManager.getInstance().setCallUsers(callInfo.getCallUserList());
        }
        // The coach is added as a separate entry with call status 0 and the coach audio status
        // from the call info.
        CallUserInfoModel coachUserModel = new CallUserInfoModel();
        coachUserModel.setId(callInfo.getCoachId());
        coachUserModel.setUserName(callInfo.getCoachName());
        coachUserModel.setUserImage(callInfo.getCoachImage());
        coachUserModel.setAudioStatus(callInfo.getCoachAudioStatus());
        coachUserModel.setCallStatus(0);
        VideoCallManager.getInstance().addCallUser(coachUserModel);
    }

    /**
     * Shows the in-call grid and joins the RTC room with callInfo. It is used directly in mode 1
     * and when an incoming call is answered. Only mode 1 loads participants here, since mode 2
     * already loaded them in showIncomingLayout. The join outcome comes back through
     * onConnectionState and onErrorWithMessage, which publish the stream and set callConnected.
     */
    private void startCall() {
        Logger.error("startCall...");
        tv_title.setText("等待接听");
        tv_title.setVisibility(View.VISIBLE);

        Glide.with(App.getAppContext()).load(callInfo.getCoachImage()).placeholder(R.drawable.img_rangle_default_user_head).transform(new BlurTransformation()).into(iv_bg);

        if (callType == 1) {
            if (callInfo.getCallUserList() != null && callInfo.getCallUserList().size() != 0) {
                VideoCallManager.getInstance().setCallUsers(callInfo.getCallUserList());
            }
            CallUserInfoModel coachUserModel = new CallUserInfoModel();
            coachUserModel.setId(callInfo.getCoachId());
            coachUserModel.setUserName(callInfo.getCoachName());
            coachUserModel.setUserImage(callInfo.getCoachImage());
            coachUserModel.setAudioStatus(callInfo.getCoachAudioStatus());
            coachUserModel.setCallStatus(0);
            VideoCallManager.getInstance().addCallUser(coachUserModel);
        }

        // Clears the incoming layout, if any, before inflating the call layout.
        ll_container.removeAllViews();
        callAnswerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_call_answer, null);

        ll_container.addView(callAnswerLayout);

        switchCameraButton = callAnswerLayout.findViewById(R.id.iv_switch_camera);

        hangUpButton = callAnswerLayout.findViewById(R.id.btn_hang_up);
        handsFreeButton = callAnswerLayout.findViewById(R.id.btn_handsfree);
        handsFreeButton.setSelected(true); // 默认扬声器
        openCameraButton = callAnswerLayout.findViewById(R.id.btn_open_camera);
        muteButton = callAnswerLayout.findViewById(R.id.btn_mute);

        // RecyclerView
        videoGridView = callAnswerLayout.findViewById(R.id.rv_video_grid);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoGridView.setLayoutManager(staggeredGridLayoutManager);
        callListAdapter = new MultiCallListAdapter(this, videoGridView);
        videoGridView.setAdapter(callListAdapter);

        callListAdapter.setUsers(VideoCallManager.getInstance().getCallUsers());
        if (VideoCallManager.getInstance().getCallUsers().size() == 3) {
            if (callInfo != null && TextUtils.equals(getCurrentUserId(), callInfo.getCoachId())) {
                iv_add.setVisibility(View.VISIBLE);
            } else {
                iv_add.setVisibility(View.GONE);
            }
        } else {
            iv_add.setVisibility(View.GONE);
        }
        switchCameraButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        handsFreeButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        openCameraButton.setOnClickListener(this);

        // The UI callback is registered before joining so the first engine events reach this
        // screen.
        VideoCallManager.getInstance().setUiCallback(this);
        VideoCallManager.getInstance().joinVideoRoom(callInfo);


    }

    @Override
    public void onClick(View view) {
        // Taps within the throttle window are dropped, so a quick double tap cannot send two
        // requests.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_switch_camera:
                // Flips the local camera flag while passing true as the tile's camera state.
                cameraOpened = !cameraOpened;
                callListAdapter.updateCameraStatus(getCurrentUserId(), true, cameraOpened);
                break;
            case R.id.btn_hang_up:
                // Hang-up stops here with a toast when the floating-window permission is not
                // granted.
                if (!FloatWindowChecker.getInstance().checkPermission(this)) {
                    ToastUtils.showToast(App.getAppContext(), "请打开悬浮窗权限来接听电话");
                    return;
                }
                App.notifyCallOver();
                // Reports status 2 when a remote user is connected and 0 otherwise, then clears
                // IS_ALIED and releases the manager before closing. Only a successful status 2
                // request shows the hung-up toast.
                requestCallOperation(callInfo.getCallId(), VideoCallManager.getInstance().isRemoteConnected() ? 2 : 0);

                PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
                VideoCallManager.getInstance().release();
                VideoCallManager.getInstance().setTimerListener(null);
                ActivityManager2.getInstance().removeActivity(this);
                break;

            case R.id.btn_handsfree:
                // Speaker and mute toggles are ignored until the call connects.
                if (callConnected) {
                    handsFreeButton.setSelected(!handsFreeButton.isSelected());
                    RtcEngineManager.getInstance().setSpeakerphoneEnabled(handsFreeButton.isSelected());
                }
                break;

            case R.id.iv_back:
                if (!callConnected)
                    return;
                // Minimising needs the floating-window permission, and without it this branch
                // skips the rest. The manager is not released here, so the call continues while
                // the floating window, opened with the call id, replaces this screen.
                if (FloatWindowChecker.getInstance().checkPermission(this)) {
                    VideoCallManager.getInstance().setTimerListener(null);
                    VideoCallManager.getInstance().setUiCallback(null);
                    FloatWindowManager.getInstance().showFloatWindow(this, callInfo.getCallId());
                    ActivityManager2.getInstance().removeActivity(this);
                    VideoCallManager.getInstance().setListener(null);
                    VideoCallManager.getInstance().setUiCallback(null);
                    if (waitTimer != null) {
                        waitTimer.cancel();
                    }
                }


                break;
            case R.id.iv_add:
                // Opens MultiConnActivity with SHOW_TYPE 2.
                Intent intent = new Intent(MultiCallActivity.this, MultiConnActivity.class);
                intent.putExtra(PrefKey.SHOW_TYPE.name(), 2);
                startActivity(intent);
                break;
            // Answering stops the ringtone and reuses startCall. callType is 2 here, so the
            // participant list set while ringing is kept.
            case R.id.civ_hang_on:
                if (ringtone != null) {
                    ringtone.stop(); //停止响铃
                }
                startCall();
                break;
            case R.id.civ_hang_up:
                if (ringtone != null) {
                    ringtone.stop(); //停止响铃
                }
                // The ringtone is stopped before the permission check, so a refused reject leaves
                // the call pending but silent while the wait timer keeps running.
                if (!FloatWindowChecker.getInstance().checkPermission(this)) {
                    ToastUtils.showToast(App.getAppContext(), "请打开悬浮窗权限来接听电话");
                    return;
                }
                ToastUtils.showToast(App.getAppContext(), "已挂断");
                // Rejecting reports status 0, the same status the 55-second timeout sends.
                requestCallOperation(callInfo.getCallId(), 0);
                PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
                VideoCallManager.getInstance().setTimerListener(null);
                ActivityManager2.getInstance().removeActivity(this);
                VideoCallManager.getInstance().setListener(null);
                VideoCallManager.getInstance().setUiCallback(null);
                if (waitTimer != null) {
                    waitTimer.cancel();
                }

                break;
            case R.id.btn_mute:
                if (callConnected) {
                    // A selected mute button maps to audio status 1 for the server and to an
                    // unmuted mic for the engine, because setMicMuted receives the inverse. The
                    // adapter gets the selected state too. Example: the first tap from unselected
                    // sends status 1 and calls setMicMuted(false).
                    muteButton.setSelected(!muteButton.isSelected());
                    requestCallVoiceSet(callInfo.getCallId(), muteButton.isSelected() ? 1 : 0);
                    RtcEngineManager.getInstance().setMicMuted(!muteButton.isSelected());
                    callListAdapter.updateLocalStatus(getCurrentUserId(), muteButton.isSelected());
                }
                break;

            case R.id.btn_open_camera:
                if (callConnected) {
                    // Sets cameraOpened true on every press, then toggles the button. The
                    // switch-camera button shows only while open-camera is selected.
                    cameraOpened = true;
                    openCameraButton.setSelected(!openCameraButton.isSelected());

                    callListAdapter.updateCameraStatus(getCurrentUserId(), openCameraButton.isSelected(), cameraOpened);
                    switchCameraButton.setVisibility(openCameraButton.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * Cached user id read from preferences; an empty stored value is read again on each call.
     */
    private String userId;

    public String getCurrentUserId() {
        if (TextUtils.isEmpty(userId))
            userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        return userId;
    }

    /**
     * State 0 publishes the local stream with the flags false, true, false. Any other state shows
     * a retry toast and joins the room again with the same call info.
     */
    @Override
    public void onConnectionState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {
                    RtcEngineManager.getInstance().publishLocalStream(false, true, false);
                } else {
                    ToastUtils.showToast(App.getAppContext(), "加入通话失败,正在重试");
                    VideoCallManager.getInstance().joinVideoRoom(callInfo);
                }
            }
        });
    }

    /**
     * Code 0 is treated as a successful join. The button's speaker setting is applied,
     * callConnected is set, a non-coach reports status 1 to the server, and the local tile's
     * loading status is set true. Other codes show a toast and publish the local stream again.
     */
    @Override
    public void onErrorWithMessage(final int code, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    RtcEngineManager.getInstance().setSpeakerphoneEnabled(handsFreeButton.isSelected());
                    callConnected = true;

                    if (!TextUtils.equals(getCurrentUserId(), callInfo.getCoachId()))
                        requestCallOperation(callInfo.getCallId(), 1);
                    callListAdapter.updateLoadingStatus(getCurrentUserId(), true);

                } else {
                    ToastUtils.showToast(App.getAppContext(), "加入电话失败,正在重试");
                    RtcEngineManager.getInstance().publishLocalStream(false, true, false);
                }
            }
        });
    }

    @Override
    public void onRemoteTrackAdded(String userId, int status, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The in-call check guards every adapter update made from engine callbacks.
                if (isInCall2()) {
                    callListAdapter.updateLoadingStatus(userId, true);
                    callListAdapter.updateOtherCameraStatus(userId, videoTrack);
                }
            }
        });
    }

    @Override
    public void onStatusInfoUpdate(AliStatusInfo[] aliRtcStatsInfo, int aliRtcStatsCount) {

    }

    /**
     * Quality values of 5 or more set the tile's loading status false, and lower values set it
     * true. A remote user the engine reports as offline is set false regardless of quality. Only
     * the first quality argument is read.
     */
    @Override
    public void onNetworkQualityChanged(final String userId, final AliRtcEngine.AliRtcNetworkQuality quality, final AliRtcEngine.AliRtcNetworkQuality quality2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInCall2()) {
                    if (!TextUtils.equals(userId, getCurrentUserId())) {
                        if (RtcEngineManager.getInstance().getEngine().isUserOnline(userId)) {
                            callListAdapter.updateLoadingStatus(userId, quality.getValue() >= 5 ? false : true);
                        } else {
                            callListAdapter.updateLoadingStatus(userId, false);
                        }
                    } else {
                        callListAdapter.updateLoadingStatus(userId, quality.getValue() >= 5 ? false : true);
                    }

                }
            }
        });
    }

    @Override
    public void onWarning(final int warningCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // rejoin the room after leaving it on these two codes
                if (warningCode == 16908812 || warningCode == 33620229) {
                    VideoCallManager.getInstance().leaveVideoRoom();

                    // Waits 200 ms on the activity handler between leaving and rejoining with the
                    // same call info.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoCallManager.getInstance().joinVideoRoom(callInfo);
                        }
                    }, 200);
                }
            }
        });


    }

    /**
     * Marks the given user's tile as having no video track and sets its loading status false.
     */
    @Override
    public void onEngineReady(AliRtcEngine engine, final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInCall2()) {
                    callListAdapter.updateOtherCameraStatus(userId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
                    callListAdapter.updateLoadingStatus(userId, false);
                }
            }
        });

    }


    /**
     * Applies the locally published video track to the user's tile.
     */
    @Override
    public void onLocalTrackPublished(final String userId, AliRtcEngine.AliRtcAudioTrack audioTrack, final AliRtcEngine.AliRtcVideoTrack videoTrack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInCall2()) {
                    callListAdapter.updateOtherCameraStatus(userId, videoTrack);
                }
            }
        });
    }


    /**
     * Sends a call operation for the stored user id with the given status. The callers here use 0
     * for reject, timeout and unconnected hang-up, 1 when a non-coach joins, and 2 for hang-up
     * with a remote user connected. On success only status 2 shows a toast. A failure with status
     * 4900 shows the server message, clears IS_ALIED, releases the manager and closes the screen;
     * other failures are only logged.
     */
    private void requestCallOperation(final String callId, int status) {
        CallOperationRequest request = new CallOperationRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setStatus(status);
        request.setCallId(callId);
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "通话接通/取消/挂断接口") {
                    @Override
                    public void onResponse(ResponseBase response, int id) {
                        handleResponse((ResponseBase) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    public void handleResponse(ResponseBase resultModel, int id) {
                        if (resultModel != null && resultModel.getStatus() == 1) {
                            Logger.error(tag, "操作成功");
                            if (status == 2) {
                                ToastUtils.showToast(App.getAppContext(), "已挂断");
                            }
                        } else if (resultModel != null) { // 失败
                            Logger.error(tag, resultModel.getMessage());
                            if (4900 == resultModel.getStatus()) {
                                ToastUtils.showToast(App.getAppContext(), resultModel.getMessage());
                                PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
                                VideoCallManager.getInstance().release();
                                ActivityManager2.getInstance().removeActivity(MultiCallActivity.this);

                            }
                        } else {
                            Logger.error(tag, "出错了。。。");
                        }
                    }
                });
    }

    /**
     * Reports the local audio status, 1 or 0 from the mute button, to the server. Every outcome is
     * only logged, and the button and mic state are not rolled back on failure.
     */
    private void requestCallVoiceSet(final String callId, final int status) {
        CallVoiceSetRequest request = new CallVoiceSetRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setStatus(status);
        request.setCallId(callId);
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "通话音频状态设置接口") {
                    @Override
                    public void onResponse(ResponseBase response, int id) {
                        handleResponse((ResponseBase) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    public void handleResponse(ResponseBase resultModel, int id) {
                        if (resultModel != null && resultModel.getStatus() == 1) {
                            Logger.error(tag, "操作成功");
                        } else if (resultModel != null) { // 失败
                            Logger.error(tag, resultModel.getMessage());
                        } else {
                            Logger.error(tag, "出错了。。。");
                        }
                    }
                });

    }

    /**
     * Remote audio status 1 is shown as true on the tile, the same mapping the local mute button
     * uses.
     */
    @Override
    public void onAudioStatusChanged(String callId, final String userId, final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInCall2()) {

                    callListAdapter.updateLocalStatus(userId, 1 == status);
                }
            }
        });
    }


    /**
     * Closes the screen when the manager reports the call ended. The toast text depends on whether
     * this side had connected, the ringtone and wait timer stop, and the manager callbacks are
     * cleared, but the manager is not released here.
     */
    @Override
    public void onCallEnded(final String callId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callConnected) {
                    ToastUtils.showToast(App.getAppContext(), "语音通话已经结束");
                } else {
                    ToastUtils.showToast(App.getAppContext(), "已挂断");
                }
                if (ringtone != null) {
                    ringtone.stop(); //停止响铃
                }

                ActivityManager2.getInstance().removeActivity(MultiCallActivity.this);
                VideoCallManager.getInstance().setListener(null);
                VideoCallManager.getInstance().setUiCallback(null);
                if (waitTimer != null) {
                    waitTimer.cancel();
                }
            }
        });
    }

    @Override
    public void onRoomUpdated(RecordIdModel singleCallModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInCall2()) {

                    callListAdapter.setUsers(VideoCallManager.getInstance().getCallUsers());
                    // Same rule as the setup screens: exactly three users and the current user is
                    // the coach.
                    if (VideoCallManager.getInstance().getCallUsers().size() == 3
                            && callInfo != null && TextUtils.equals(getCurrentUserId(), callInfo.getCoachId())) {
                        iv_add.setVisibility(View.VISIBLE);
                    } else {
                        iv_add.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * True only when the engine exists and reports being in a call.
     */
    private boolean isInCall2() {
        return RtcEngineManager.getInstance().getEngine() != null && RtcEngineManager.getInstance().getEngine().isInCall();
    }

    /**
     * Shows the elapsed time as the title. The tick reading 00:01 also shows the connected toast,
     * once per call.
     */
    @Override
    public void onTimeTick(final String timeStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("00:01", timeStr)) {
                    ToastUtils.showToast(App.getAppContext(), "已接通");
                }
                tv_title.setText(timeStr);
            }
        });
    }

    /**
     * Ends this screen from the manager side: it clears IS_ALIED, closes the activity, detaches
     * the callbacks and stops the wait timer, without releasing the manager.
     */
    @Override
    public void bindAudioService() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);

                ActivityManager2.getInstance().removeActivity(MultiCallActivity.this);
                VideoCallManager.getInstance().setListener(null);
                VideoCallManager.getInstance().setUiCallback(null);
                if (waitTimer != null) {
                    waitTimer.cancel();
                }
            }
        });
    }


    /**
     * Stops ringing and the wait timer even when the activity is destroyed without going through
     * an exit path.
     */
    @Override
    protected void onDestroy() {
        if (ringtone != null) {
            ringtone.stop(); //停止响铃
        }
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        super.onDestroy();
    }
}
