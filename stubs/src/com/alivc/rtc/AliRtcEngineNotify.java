package com.alivc.rtc;

import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

/** Stand-in for AliRTC's AliRtcEngineNotify: what remote users do in the channel. */
public abstract class AliRtcEngineNotify {

    public abstract void onRemoteUserUnPublish(AliRtcEngine engine, String uid);

    public abstract void onRemoteUserOnLineNotify(String uid);

    public abstract void onRemoteUserOffLineNotify(String uid);

    public abstract void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack,
                                                      AliRtcEngine.AliRtcVideoTrack videoTrack);

    public abstract void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack,
                                                  AliRtcEngine.AliRtcVideoTrack videoTrack);

    public abstract void onParticipantSubscribeNotify(AliSubscriberInfo[] subscribers, int count);

    public abstract void onFirstFramereceived(String uid, String streamLabel, String trackLabel, int timeCost);

    public abstract void onFirstPacketSent(String uid, String streamLabel, String trackLabel, int timeCost);

    public abstract void onFirstPacketReceived(String uid, String streamLabel, String trackLabel, int timeCost);

    public abstract void onParticipantUnsubscribeNotify(AliParticipantInfo[] participants, int count);

    public abstract void onBye(int code);

    public abstract void onParticipantStatusNotify(AliStatusInfo[] statusInfos, int count);
}
