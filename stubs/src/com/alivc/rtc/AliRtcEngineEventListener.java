package com.alivc.rtc;

/** Stand-in for AliRTC's AliRtcEngineEventListener: results of the engine's own calls. */
public abstract class AliRtcEngineEventListener {

    public abstract void onJoinChannelResult(int result);

    public abstract void onLeaveChannelResult(int result);

    public abstract void onPublishResult(int result, String publishStreamId);

    public abstract void onUnpublishResult(int result);

    public abstract void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack,
                                           AliRtcEngine.AliRtcAudioTrack audioTrack);

    public abstract void onUnsubscribeResult(int result, String uid);

    public abstract void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality,
                                                 AliRtcEngine.AliRtcNetworkQuality downQuality);

    public abstract void onOccurWarning(int warn);

    public abstract void onOccurError(int error);

    public abstract void onConnectionLost();

    public abstract void onTryToReconnect();

    public abstract void onConnectionRecovery();

    public abstract void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role oldRole,
                                            AliRtcEngine.AliRTCSDK_Client_Role newRole);
}
