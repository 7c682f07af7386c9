package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for AliRTC's AliRtcEngine (natives, service): no media, so the media settings (log
 * level, profile, capture, playback, simulcast, reverb) have nothing to act on. It keeps the
 * channel, publish, mute, camera, preview and speaker state; joining, leaving and publishing
 * succeed and are reported to the event listener on the main looper. Remote users enter through
 * {@link #deliverRemoteUser}, which plays the media server's side; what they do reaches the notify
 * handler and, for subscribing, the event listener, on the main looper.
 */
public class AliRtcEngine {

    private static AliRtcEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener listener;
    private AliRtcEngineNotify notify;
    private boolean speakerOn, inCall, micMuted, previewing;
    private boolean audioConfig, cameraConfig, screenConfig;
    private boolean audioPublished, cameraPublished;
    private AliRtcAuthInfo authInfo;
    private int cameraType = 1;
    private boolean autoSubscribe;
    private final Map<String, AliRtcRemoteUserInfo> remoteUsers = new HashMap<>();
    private final Set<String> audioOff = new HashSet<>(), cameraOff = new HashSet<>(), screenOff = new HashSet<>();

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
        this.notify = notify;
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

    /** Auto publish is not acted on; with auto subscribe a remote user is subscribed on publishing. */
    public void setAutoPublish(boolean autoPublish, boolean autoSubscribe) {
        this.autoSubscribe = autoSubscribe;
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
        config(audioOff, uid, enable);
    }

    public void configRemoteScreenTrack(String uid, boolean enable) {
        config(screenOff, uid, enable);
    }

    public void configRemoteCameraTrack(String uid, boolean master, boolean enable) {
        config(cameraOff, uid, enable);
    }

    private static void config(Set<String> off, String uid, boolean enable) {
        if (enable) {
            off.remove(uid);
        } else {
            off.add(uid);
        }
    }

    /**
     * Subscribes the configured tracks of a remote user who publishes; with none configured this is
     * an unsubscribe. A user who publishes nothing has nothing to subscribe to.
     */
    public void subscribe(String uid) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        if (user != null && user.isPublishing()) {
            reportSubscribe(uid);
        }
    }

    private void reportSubscribe(final String uid) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        final AliRtcAudioTrack audio = audioOff.contains(uid) ? AliRtcAudioTrack.AliRtcAudioTrackNo : user.audioTrack;
        boolean camera = (user.videoTrack == AliRtcVideoTrack.AliRtcVideoTrackCamera || user.videoTrack == AliRtcVideoTrack.AliRtcVideoTrackBoth) && !cameraOff.contains(uid);
        boolean screen = (user.videoTrack == AliRtcVideoTrack.AliRtcVideoTrackScreen || user.videoTrack == AliRtcVideoTrack.AliRtcVideoTrackBoth) && !screenOff.contains(uid);
        final AliRtcVideoTrack video = camera && screen ? AliRtcVideoTrack.AliRtcVideoTrackBoth : camera ? AliRtcVideoTrack.AliRtcVideoTrackCamera
                : screen ? AliRtcVideoTrack.AliRtcVideoTrackScreen : AliRtcVideoTrack.AliRtcVideoTrackNo;
        final AliRtcEngineEventListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (audio == AliRtcAudioTrack.AliRtcAudioTrackNo && video == AliRtcVideoTrack.AliRtcVideoTrackNo) {
                    l.onUnsubscribeResult(0, uid);
                } else {
                    l.onSubscribeResult(uid, 0, video, audio);
                }
            }
        });
    }

    /**
     * The media server's side: remote user uid, shown as displayName, is in the channel (online)
     * and publishes these tracks (No for none). What changed for the user is reported as the SDK
     * does: coming online, the tracks now available (subscribed at once with auto subscribe), an
     * unpublish, going offline. Dropped while the local user is not in the channel.
     */
    public void deliverRemoteUser(final String uid, String displayName, final boolean online, AliRtcAudioTrack audioTrack, AliRtcVideoTrack videoTrack) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        if (!inCall || (user == null && !online)) {
            Log.w("AliRtcEngine", "remote user dropped: " + uid);
            return;
        }
        final boolean joined = user == null;
        if (joined) {
            user = new AliRtcRemoteUserInfo(uid, displayName);
            remoteUsers.put(uid, user);
        }
        final AliRtcAudioTrack audio = online ? audioTrack : AliRtcAudioTrack.AliRtcAudioTrackNo;
        final AliRtcVideoTrack video = online ? videoTrack : AliRtcVideoTrack.AliRtcVideoTrackNo;
        final boolean changed = audio != user.audioTrack || video != user.videoTrack;
        final boolean unpublished = user.isPublishing() && audio == AliRtcAudioTrack.AliRtcAudioTrackNo && video == AliRtcVideoTrack.AliRtcVideoTrackNo;
        user.audioTrack = audio;
        user.videoTrack = video;
        if (!online) {
            remoteUsers.remove(uid);
        }
        final AliRtcEngineNotify n = notify;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (joined) {
                    n.onRemoteUserOnLineNotify(uid);
                }
                if (changed) {
                    n.onRemoteTrackAvailableNotify(uid, audio, video);
                }
                if (unpublished) {
                    n.onRemoteUserUnPublish(AliRtcEngine.this, uid);
                }
                if (!online) {
                    n.onRemoteUserOffLineNotify(uid);
                }
            }
        });
        if (changed && autoSubscribe && user.isPublishing()) {
            reportSubscribe(uid);
        }
    }

    /** The canvas that shows a remote user's camera or screen. */
    public void setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        if (user != null && track == AliRtcVideoTrack.AliRtcVideoTrackCamera) {
            user.cameraCanvas = canvas;
        } else if (user != null && track == AliRtcVideoTrack.AliRtcVideoTrackScreen) {
            user.screenCanvas = canvas;
        }
    }

    /** A remote user in the channel, null for anyone else. */
    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return remoteUsers.get(uid);
    }

    /** The local user and the remote users who joined, while in the channel. */
    public boolean isUserOnline(String uid) {
        return inCall && (authInfo != null && TextUtils.equals(uid, authInfo.getUserId()) || remoteUsers.containsKey(uid));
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
        remoteUsers.clear();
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

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo, AliRtcAudioTrackMic
    }

    /** Network quality and role (below) only appear in events the stand-in never sends. */
    public enum AliRtcNetworkQuality {
        AliRtcNetworkExcellent, AliRtcNetworkGood, AliRtcNetworkPoor, AliRtcNetworkBad, AliRtcNetworkVeryBad,
        AliRtcNetworkDisconnected, AliRtcNetworkUnknow;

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
