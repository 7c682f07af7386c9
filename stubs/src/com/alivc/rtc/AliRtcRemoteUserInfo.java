package com.alivc.rtc;

/** Stand-in for AliRTC's AliRtcRemoteUserInfo: a remote user, the tracks they publish and the canvases showing them. */
public class AliRtcRemoteUserInfo {

    private String userId;
    private String displayName;
    private boolean muteAudioPlaying;
    AliRtcEngine.AliVideoCanvas cameraCanvas;
    AliRtcEngine.AliVideoCanvas screenCanvas;
    AliRtcEngine.AliRtcAudioTrack audioTrack = AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo;
    AliRtcEngine.AliRtcVideoTrack videoTrack = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;

    AliRtcRemoteUserInfo(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserID() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always false here, since nothing sets it; in the SDK it tells whether playback of this
     * user's audio is muted.
     */
    public boolean isMuteAudioPlaying() {
        return muteAudioPlaying;
    }

    public AliRtcEngine.AliVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public AliRtcEngine.AliVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }

    boolean isPublishing() {
        return audioTrack != AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo || videoTrack != AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;
    }
}
