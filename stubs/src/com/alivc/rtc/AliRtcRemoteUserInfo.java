package com.alivc.rtc;

/** Stand-in for AliRTC's AliRtcRemoteUserInfo: a remote user and the canvases showing them. */
public class AliRtcRemoteUserInfo {

    private String userId;
    private String displayName;
    private boolean muteAudioPlaying;
    private AliRtcEngine.AliVideoCanvas cameraCanvas;
    private AliRtcEngine.AliVideoCanvas screenCanvas;

    public String getUserID() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isMuteAudioPlaying() {
        return muteAudioPlaying;
    }

    public AliRtcEngine.AliVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public AliRtcEngine.AliVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }
}
