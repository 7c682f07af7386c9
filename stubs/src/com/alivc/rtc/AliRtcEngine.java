package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.webrtc.sdk.SophonSurfaceView;

/**
 * Stand-in for AliRTC's AliRtcEngine (natives, service): no media and no remote users, so nothing
 * reaches the notify handler and the media settings (log level, profile, capture, playback, auto
 * publish, simulcast, reverb, remote tracks) have nothing to act on. It keeps the channel,
 * publish, mute, camera, preview and speaker state; joining, leaving and publishing succeed and
 * are reported to the event listener on the main looper.
 */
public class AliRtcEngine {

    private static AliRtcEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener listener;
    private boolean speakerOn, inCall, micMuted, previewing;
    private boolean audioConfig, cameraConfig, screenConfig;
    private boolean audioPublished, cameraPublished;
    private AliRtcAuthInfo authInfo;
    private int cameraType = 1;

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) {
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public static void setLogLevel(AliRtcLogLevel level) {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
    }

    public void setVideoProfile(AliRtcVideoProfile profile, AliRtcVideoTrack track) {
    }

    public void enableSpeakerphone(boolean enable) {
        speakerOn = enable;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void startAudioCapture() {
    }

    public void stopAudioCapture() {
    }

    public void startAudioPlayer() {
    }

    public void stopAudioPlayer() {
    }

    public void setAutoPublish(boolean autoPublish, boolean autoSubscribe) {
    }

    public void joinChannel(AliRtcAuthInfo authInfo, String userName) {
        this.authInfo = authInfo;
        inCall = true;
        final AliRtcEngineEventListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onJoinChannelResult(0);
            }
        });
    }

    public void configLocalAudioPublish(boolean enable) {
        audioConfig = enable;
    }

    public void configLocalCameraPublish(boolean enable) {
        cameraConfig = enable;
    }

    public void configLocalScreenPublish(boolean enable) {
        screenConfig = enable;
    }

    public void configLocalSimulcast(boolean enable, AliRtcVideoTrack track) {
    }

    /** Publishes the configured tracks; with none configured this is an unpublish. */
    public void publish() {
        audioPublished = audioConfig && inCall;
        cameraPublished = cameraConfig && inCall;
        final int result = inCall ? 0 : -1;
        final boolean any = audioConfig || cameraConfig || screenConfig;
        final String tracks = (audioConfig ? "audio " : "") + (cameraConfig ? "camera " : "") + (screenConfig ? "screen" : "");
        final AliRtcEngineEventListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (any) {
                    l.onPublishResult(result, tracks.trim());
                } else {
                    l.onUnpublishResult(result);
                }
            }
        });
    }

    public void configRemoteAudio(String uid, boolean enable) {
    }

    public void configRemoteScreenTrack(String uid, boolean enable) {
    }

    public void configRemoteCameraTrack(String uid, boolean master, boolean enable) {
    }

    public void subscribe(String uid) {
    }

    public void setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
    }

    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return null;
    }

    /** Only the local user is in the channel. */
    public boolean isUserOnline(String uid) {
        return inCall && authInfo != null && TextUtils.equals(uid, authInfo.getUserId());
    }

    public void muteLocalMic(boolean mute) {
        micMuted = mute;
    }

    public void setAudioEffectReverbParamType(AliRtcAudioEffectReverbParamType type, float value) {
    }

    public boolean isInCall() {
        return inCall;
    }

    public void leaveChannel() {
        inCall = false;
        audioPublished = cameraPublished = false;
        final AliRtcEngineEventListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onLeaveChannelResult(0);
            }
        });
    }

    public void destroy() {
        synchronized (AliRtcEngine.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** Camera type 1 is the front camera, 0 the back one. */
    public void switchCamera() {
        cameraType = 1 - cameraType;
    }

    public int getPreCameraType() {
        return cameraType;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public boolean isAudioPublished() {
        return audioPublished;
    }

    public boolean isCameraPublished() {
        return cameraPublished;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode;
        public AliRtcRenderMirrorMode mirrorMode;
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth
    }

    /** Audio track, network quality and role only appear in events the stand-in never sends. */
    public enum AliRtcAudioTrack {
    }

    public enum AliRtcNetworkQuality {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum AliRTCSDK_Client_Role {
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto, AliRtcRenderModeClip
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeAllEnabled
    }

    public enum AliRtcLogLevel {
        AliRtcLogLevelNone
    }

    public enum AliRtcVideoProfile {
        AliRTCSDK_Video_Profile_480_640P_15
    }

    public enum AliRtcAudioEffectReverbParamType {
        AliRtcSdk_AudioEffect_Reverb_Hf_Damping
    }
}
