/*
 * Keeps the state of one video call in a process-wide singleton: the room, its call id, and the
 * participants, held both in a list and in a map keyed by user id. App delivers server call events
 * (audio mute, room update, call end) to it. It drops those for other call ids, updates the
 * participants and forwards the rest to a VideoCallListener. joinVideoRoom sets up the RTC engine
 * with the two inner handlers, whose engine callbacks update the same participant records and
 * shared flags and pass events on to an RtcEventListener. Two java.util.Timer threads run beside
 * this: a join wait that gives up after 60 ticks when no remote stream arrives, and a call clock
 * that starts on the first remote subscription.
 */
package com.alvolio.build.ui.studentdetail;

import android.text.TextUtils;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alvolio.build.config.App;
import com.alvolio.build.model.AliRtcInfo;
import com.alvolio.build.model.CallUserInfoModel;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.ui.live.room2.RtcEngineManager;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

public class VideoCallManager  implements VideoCallListener{
    /**
     * Single shared instance, created lazily by getInstance and set back to null by release.
     */
    private static VideoCallManager instance;
    private String callId;
    /**
     * Participants in insertion order; callUserMap indexes the same objects by id and the two are
     * changed together, so a record updated through either collection is seen through both.
     */
    private List<CallUserInfoModel> callUsers = new ArrayList<>();
    private Map<String, CallUserInfoModel> callUserMap = new LinkedHashMap<>();
    private RecordIdModel roomInfo;
    /**
     * Receives server call events that passed the call id filter; it is separate from uiCallback,
     * which gets engine events from the inner handlers.
     */
    private VideoCallListener listener;
    private CallTimerListener timerListener;
    private RtcEventListener uiCallback;
    /**
     * Call clock; a cancelled java.util.Timer cannot schedule again, so after release only a new
     * instance has a working one.
     */
    private Timer callTimer;
    /**
     * Seconds shown on the call clock; it only advances on ticks where a timer listener is set.
     */
    private long elapsedSeconds;
    /**
     * Ticks counted by the join wait timer since publishing succeeded; it is reset to 0 when the
     * wait ends either way.
     */
    private int joinWaitSeconds;
    private Timer joinTimer;
    /**
     * Set true by the first subscription to a known participant's stream; it gates startCallTimer
     * and stops the join wait. A fresh instance starts at false.
     */
    private boolean remoteConnected ;

    private VideoCallManager() {
        // Registering here means server call events reach the instance as soon as it exists,
        // before any room is joined.
        App.setCallStatusListener(this);
        this.callTimer = new Timer();
        this.elapsedSeconds = 0;
        this.joinWaitSeconds = 0;
        this.joinTimer = new Timer();
        this.remoteConnected = false;
    }

    public static VideoCallManager getInstance() {
        // After release has cleared the instance, the next call builds a new one, which registers
        // itself with App again and gets new timers.
        if (instance == null) {
            instance = new VideoCallManager();
        }
        return instance;
    }

    public boolean isRemoteConnected() {
        return remoteConnected;
    }

    public void setListener(VideoCallListener listener) {
        this.listener = listener;
    }

    public RecordIdModel getRoomInfo() {
        return roomInfo;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setTimerListener(CallTimerListener listener) {
        this.timerListener = listener;
    }

    public void startCallTimer() {
        // Nothing is scheduled until the remote side is connected. Otherwise a task runs every
        // 1000 ms after a 1000 ms delay on the Timer's own thread, so onTimeTick is called off the
        // UI thread.
        if (!remoteConnected) {
            return;
        }
        if (callTimer != null) {
            callTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //时间自增长
                    if (timerListener != null) {
                        // Example: after 75 ticks min is 1 and sec is 15, giving "01:15"; at 605
                        // ticks it is "10:05"; past 99 minutes the minute part grows to three
                        // digits.
                        elapsedSeconds++;
                        //计算显示时间的分与秒(非两位补零)
                        long min = elapsedSeconds / 60;
                        long sec = elapsedSeconds % 60;
                        final String timeStr = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
                        timerListener.onTimeTick(timeStr);
                        Logger.error("mTimer.schedule... timeStr:" + timeStr);
                    }
                }
            }, 1000, 1000);
        }
    }

    public void setUiCallback(RtcEventListener uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect the same records the
     * handlers update.
     */
    public List<CallUserInfoModel> getCallUsers() {
        return callUsers;
    }

    public void setCallUsers(List<CallUserInfoModel> callUsers) {
        // Replaces both collections. With duplicate ids the list keeps every entry but the map
        // keeps only the last. A null argument throws from addAll after both collections are
        // already cleared.
        this.callUsers.clear();
        this.callUserMap.clear();
        this.callUsers.addAll(callUsers);
        for (CallUserInfoModel callUser : this.callUsers) {
            this.callUserMap.put(callUser.getId(), callUser);
        }
    }

    public void addCallUser(CallUserInfoModel callUser) {
        // There is no check for an existing id: a repeat appends a second list entry and replaces
        // the map entry, which is why onRoomUpdated looks the id up first.
        this.callUsers.add(callUser);
        this.callUserMap.put(callUser.getId(), callUser);
    }

    public CallUserInfoModel getCallUser(String callUserId) {
        return this.callUserMap.get(callUserId);
    }

    public boolean hasCallUser(String callUserId) {
        return this.callUserMap.containsKey(callUserId);
    }

    public void joinVideoRoom(RecordIdModel roomInfo) {
        // A null room only shows a toast. Otherwise roomInfo and callId are stored and the engine
        // is initialized before the auth data is checked, so a room without AliRtcInfo leaves the
        // engine set up but not joined.
        if (roomInfo == null) {
            ToastUtils.showToast(App.getAppContext(), "房间信息不完整，请退出重新获取");
            return;
        }
        Logger.error("joinVideoRoom ");
        this.roomInfo = roomInfo;
        callId = roomInfo.getCallId();

        // New handler instances are passed to the engine on every join; they share this instance's
        // state.
        RtcEngineManager.getInstance().init(App.getAppContext(), new VideoCallManager.RtcEventHandler(), new VideoCallManager.RtcNotifyHandler());

        if (roomInfo != null && roomInfo.getAliRtcInfo() != null) {
            AliRtcInfo aliRtcInfo = roomInfo.getAliRtcInfo();
            AliRtcAuthInfo aliRttAuthInfo = new AliRtcAuthInfo();
            aliRttAuthInfo.setConferenceId(aliRtcInfo.getChannelId());
            aliRttAuthInfo.setAppid(aliRtcInfo.getAppId());
            aliRttAuthInfo.setNonce(aliRtcInfo.getNonce());
            aliRttAuthInfo.setTimestamp(aliRtcInfo.getTimestamp());
            aliRttAuthInfo.setUserId(aliRtcInfo.getUserId());
            aliRttAuthInfo.setGslb(aliRtcInfo.getGslb());
            aliRttAuthInfo.setToken(aliRtcInfo.getToken());
            UserInfo userInfo = RongContext.getInstance().getCurrentUserInfo();
            // Falls back to an empty display name when the IM context has no current user.
            String userName = userInfo == null ? "" : userInfo.getName();
            RtcEngineManager.getInstance().joinChannel(aliRttAuthInfo, userName);
            RtcEngineManager.getInstance().getEngine();
            Logger.error("SDK Version:" + AliRtcEngine.getSdkVersion());
        } else {
            ToastUtils.showToast(App.getAppContext(), "信息缺失，请重新拨打");
        }
    }

    public void leaveVideoRoom() {
        Logger.error("通话 leaveVideoRoom...");
        // Only the engine is released; participants, timers and listeners stay as they are.
        RtcEngineManager.getInstance().release();
    }

    /**
     * Unregisters first so no call events arrive while tearing down. The timers are cancelled before
     * the engine is released, and the instance is cleared last so the next getInstance starts
     * fresh.
     */
    public void release() {
        App.setCallStatusListener(null);
        callTimer.cancel();
        joinTimer.cancel();
        this.leaveVideoRoom();
        this.callUsers.clear();
        this.callUserMap.clear();
        timerListener = null;
        uiCallback = null;
        instance = null;
        // Stores false under IS_ALIED so the flag reads false once the call is released.
        PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
    }

    @Override
    public void onAudioStatusChanged(String targetId, String clientId, int audioMute) {
        // Events for another call id are ignored. For an unknown clientId no record is updated,
        // but the listener is still told.
        if (TextUtils.equals(targetId , callId)) {
            CallUserInfoModel callUser = getCallUser(clientId);
            if (callUser != null) {
                callUser.setAudioStatus(audioMute);
            }
            if (listener != null) {
                listener.onAudioStatusChanged(targetId, clientId , audioMute);
            }
        }
    }

    @Override
    public void onCallEnded(String targetId) {
        if (TextUtils.equals(targetId , callId)) {
            // The listener is told first, then timerListener is asked to bind the audio service.
            // release runs last because it clears timerListener and the participants.
            if (listener != null) {
                listener.onCallEnded(targetId);
            }
            Logger.error("mTimeCountUpdate:" + timerListener);
            if (timerListener != null) {
                timerListener.bindAudioService();
            }
            PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
            App.setCallStatusListener(null);
            release();
        }
    }

    @Override
    public void onRoomUpdated(RecordIdModel roomInfo) {
        // Only ids not already known are added; existing records are kept rather than replaced by
        // the newer data. The stored roomInfo field is not changed, and the listener gets the
        // incoming roomInfo even when its user list is null or empty.
        if (TextUtils.equals(roomInfo.getCallId(), callId)) {
            if (roomInfo.getCallUserList() != null && roomInfo.getCallUserList().size() != 0) {
                for (CallUserInfoModel remoteUser: roomInfo.getCallUserList()) {
                    CallUserInfoModel callUser = getCallUser(remoteUser.getId());
                    if (callUser == null) {
                        //房间内加入了新用户
                        addCallUser(remoteUser);
                    }
                }
            }
            if (listener != null) {
                listener.onRoomUpdated(roomInfo);
            }
        }
    }

    /**
     * Engine event callbacks; as an inner class they read and write the outer instance's
     * participants, flags and timers directly.
     */
    class RtcEventHandler extends AliRtcEngineEventListener {

        @Override
        public void onJoinChannelResult(int resultCode) {
            Logger.error("ALiRTC onJoinChannelResult " + resultCode);
            if (uiCallback != null) {
                // The raw result code is passed to the UI unchanged.
                uiCallback.onConnectionState(resultCode);
            }
        }

        @Override
        public void onLeaveChannelResult(int result) {
            Logger.error("ALiRTC onLeaveChannelResult " + result);
        }

        /**
         * 发布结果回调
         */
        @Override
        public void onPublishResult(int result, String videoTrack) {
            Logger.error("ALiRTC onPublishResult " + result + ", onPublishResult:" + videoTrack);
            // Only result 0 marks the local user answered and starts waiting for the remote side.
            // Every result, including 0, is still passed to onErrorWithMessage below.
            if (result == 0) {
                String currentUserId = (String)PreferenceUtils.get(App.getAppContext() ,PrefKey.USER_ID.name(), "");
                if (hasCallUser(currentUserId)) {
                    getInstance().getCallUser(currentUserId).setCallStatus(1);//已接听
                }
                if (remoteConnected == false) {
                    // The old timer is cancelled and replaced because a cancelled Timer throws on
                    // schedule; this also drops any wait started by an earlier publish.
                    joinTimer.cancel();
                    joinTimer = new Timer();
                    joinTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //1分钟内对方不接听，挂断视频通话 1分钟后自动退出通话
                            joinWaitSeconds++;
                            // Checked on every tick, so a remote connection ends the wait within
                            // about a second.
                            if (remoteConnected == true) {
                                joinWaitSeconds = 0;
                                joinTimer.cancel();
                                //1分钟内对方接听，取消计时器
                                return;
                            }
                            // Ticks start 1000 ms after publishing and repeat every 1000 ms, so
                            // the 60th tick comes about 60 seconds later.
                            if (joinWaitSeconds == 60) {
                                joinTimer.cancel();
                                joinWaitSeconds = 0;
                                // When the local user is the room's coach and the room type is 2,
                                // the wait ends without leaving the channel.
                                if (roomInfo != null && TextUtils.equals(roomInfo.getCoachId(), currentUserId) && roomInfo.getType() == 2) {
                                    return;
                                }
                                if (timerListener != null) {
                                    timerListener.bindAudioService();
                                }
                                PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
                                // Releases the engine directly rather than calling release(), so
                                // this instance, its listeners and participants stay in place.
                                RtcEngineManager.getInstance().release();
                            }
                        }
                    }, 1000, 1000);
                }
            }
            if (uiCallback != null) {
                uiCallback.onErrorWithMessage(result, videoTrack);
            }
        }

        @Override
        public void onUnpublishResult(int result) {
            Logger.error("ALiRTC onUnpublishResult " + result);
        }

        @Override
        public void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) {
            Logger.error("ALiRTC onSubscribeResult " + uid + ", result:" + result + ", vt:" + videoTrack + ", at:" + audioTrack);
            // Only a known participant gets its video track stored and status 1. The first such
            // subscription flips remoteConnected and starts the call clock once; later
            // subscriptions only update their records.
            if (getInstance().hasCallUser(uid)) {
                CallUserInfoModel callUser = getInstance().getCallUser(uid);
                callUser.setAliRtcVideoTrack(videoTrack);
                callUser.setCallStatus(1);//已接听
                if (remoteConnected == false) {
                    remoteConnected = true;
                    startCallTimer();
                }
            }
            if (uiCallback != null) {
                // Forwarded to the UI for every uid and result, known or not.
                uiCallback.onRemoteTrackAdded(uid, result, videoTrack, audioTrack);
            }
        }

        /**
         * 取消订阅其他用户音视频流事件回调
         */
        @Override
        public void onUnsubscribeResult(int i, String s) {
            Logger.error("ALiRTC onUnsubscribeResult " + i + ", s:" + s);
        }

        @Override
        public void onNetworkQualityChanged(String s, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality1) {
            Logger.error("ALiRTC onNetworkQualityChanged " + s + ", upQuality:" + aliRtcNetworkQuality.getValue() + ", downQuality:" + aliRtcNetworkQuality1.getValue());
            // A first quality value of 5 or more resets a known participant to status 0; the
            // second value is only logged and forwarded.
            if (aliRtcNetworkQuality.getValue() >= 5 && getInstance().hasCallUser(s)) {
                getInstance().getCallUser(s).setCallStatus(0);
            }
            Logger.error("onNetworkQualityChanged mRtcUpdate:" + uiCallback);
            if (uiCallback != null) {
                uiCallback.onNetworkQualityChanged(s, aliRtcNetworkQuality, aliRtcNetworkQuality1);
            }
        }

        @Override
        public void onOccurWarning(int warn) {
            Logger.error("ALiRTC onOccurWarning " + warn);
        }

        @Override
        public void onOccurError(int error) {
            Logger.error("ALiRTC onOccurError " + error);
            //该错误码不回调给界面
            if (16908821 == error) {
                return;
            }
            if (uiCallback != null) {
                uiCallback.onWarning(error);
            }
        }

        @Override
        public void onConnectionLost() {
            Logger.error("ALiRTC onConnectionLost ");
        }

        @Override
        public void onTryToReconnect() {
            Logger.error("ALiRTC onTryToReconnect ");

        }

        @Override
        public void onConnectionRecovery() {
            Logger.error("ALiRTC onConnectionRecovery ");

        }

        @Override
        public void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role oldRole, AliRtcEngine.AliRTCSDK_Client_Role newRole) {
            Logger.error("ALiRTC onUpdateRoleNotify ");
        }
    }

    /**
     * Remote user notifications; they keep each participant's camera and call status flags in line
     * with what that user publishes.
     */
    class RtcNotifyHandler extends AliRtcEngineNotify {
        /**
         * 退房回调
         */
        @Override
        public void onRemoteUserUnPublish(AliRtcEngine aliRtcEngine, String uid) {
            Logger.error("ALiRTC onRemoteUserUnPublish " + aliRtcEngine + ", userId:" + uid);
            //退房清理状态
            if (getInstance().hasCallUser(uid)) {
                CallUserInfoModel callUser = getInstance().getCallUser(uid);
                callUser.setCallStatus(0);//重置接听状态
                callUser.setOpenCamera(false);//对方关闭摄像头，不在显示对方画面
            }
            if (uiCallback != null) {
                //退房回调
                uiCallback.onEngineReady(aliRtcEngine, uid);
            }
        }

        @Override
        public void onRemoteUserOnLineNotify(String s) {
            Logger.error("ALiRTC onRemoteUserOnLineNotify " + s);
        }

        @Override
        public void onRemoteUserOffLineNotify(String s) {
            Logger.error("ALiRTC onRemoteUserOffLineNotify " + s);
        }

        /**
         * 音视频流通知
         *
         * @param uid        用户名
         * @param audioTrack 音频通道
         * @param videoTrack 视频通道流；
         */
        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            Logger.error("ALiRTC onRemoteTrackAvailableNotify " + uid + ", at:" + audioTrack + ", vt:" + videoTrack);
            //订阅回调音视频信息，保存起来
            if (getInstance().hasCallUser(uid)) {
                CallUserInfoModel callUser = getInstance().getCallUser(uid);
                callUser.setAliRtcVideoTrack(videoTrack);
                // A camera or both-tracks value means the picture is shown; any other track value
                // turns it off.
                if (AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth == videoTrack || (AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera == videoTrack)) {
                    callUser.setOpenCamera(true);
                } else {
                    callUser.setOpenCamera(false);
                }
            }
            if (uiCallback != null) {
                //视频渲染回调
                uiCallback.onLocalTrackPublished(uid, audioTrack, videoTrack);
            }
        }

        @Override
        public void onSubscribeChangedNotify(String s, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
            Logger.error("ALiRTC onSubscribeChangedNotify" + s + ", at:" + aliRtcAudioTrack + ", vt:" + aliRtcVideoTrack);
        }

        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] aliSubscriberInfos, int i) {
            Logger.error("ALiRTC onParticipantSubscribeNotify result:" + i);
        }

        /**
         * 首帧回调
         */
        @Override
        public void onFirstFramereceived(String s, String s1, String s2, int i) {
            Logger.error("ALiRTC onFirstFramereceived uid:" + s + ", s1:" + s1 + ", s2:" + s2 + ", result:" + i);
        }

        @Override
        public void onFirstPacketSent(String s, String s1, String s2, int i) {
            Logger.error("ALiRTC onFirstPacketSent uid:" + s + ", s1:" + s1 + ", s2:" + s2 + ", result:" + i);
        }

        @Override
        public void onFirstPacketReceived(String s, String s1, String s2, int i) {
            Logger.error("ALiRTC onFirstPacketReceived uid:" + s + ", s1:" + s1 + ", s2:" + s2 + ", result:" + i);
        }

        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] aliParticipantInfos, int i) {
            Logger.error("ALiRTC onParticipantUnsubscribeNotify result:" + i);
        }

        @Override
        public void onBye(int i) {
            Logger.error("ALiRTC onBye result:" + i);
        }

        @Override
        public void onParticipantStatusNotify(AliStatusInfo[] aliStatusInfos, int i) {
            Logger.error("ALiRTC onParticipantStatusNotify:" + aliStatusInfos.length + ", count:" + i);
            if (uiCallback != null) {
                // The status array and count are passed on as the engine gave them.
                uiCallback.onStatusInfoUpdate(aliStatusInfos, i);
            }
        }
    }
}
