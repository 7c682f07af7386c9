package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for TRTC's TRTCCloud (natives, service): no video is decoded. It keeps the room,
 * camera, preview and mute state and the remote users; entering and leaving a room succeed and are
 * reported to the listener on the main looper. Remote users enter through
 * {@link #deliverRemoteUser}, which plays the media server's side; background music plays
 * through the audio effect manager.
 */
public class TRTCCloud {

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private TXCloudVideoView localView;
    private boolean frontCamera = true, localVideoMuted, localAudioMuted;
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    /** The remote users in the room and whether each publishes audio and video. */
    private final Map<String, boolean[]> remoteUsers = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        final long start = SystemClock.elapsedRealtime();
        final TRTCCloudListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        params = null;
        localView = null;
        remoteUsers.clear();
        final TRTCCloudListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onExitRoom(0);
            }
        });
    }

    public boolean isInRoom() {
        return params != null;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    /** The view showing the local camera, null when there is no preview. */
    public TXCloudVideoView getLocalView() {
        return localView;
    }

    /** No video is decoded, so there is nothing to draw into the view. */
    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    /**
     * The media server's side: remote user userId is in the room (inRoom) and publishes audio and
     * video as given. What changed for the user is reported as the SDK does: entering, audio and
     * video becoming available or not, leaving (reason 0). Dropped while not in a room.
     */
    public void deliverRemoteUser(final String userId, final boolean inRoom, boolean audio, boolean video) {
        boolean[] was = remoteUsers.get(userId);
        if (params == null || (was == null && !inRoom)) {
            Log.w("TRTCCloud", "remote user dropped: " + userId);
            return;
        }
        final boolean entered = was == null;
        final boolean[] now = {inRoom && audio, inRoom && video};
        final boolean audioChanged = entered ? now[0] : was[0] != now[0];
        final boolean videoChanged = entered ? now[1] : was[1] != now[1];
        if (inRoom) {
            remoteUsers.put(userId, now);
        } else {
            remoteUsers.remove(userId);
        }
        final TRTCCloudListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (entered) {
                    l.onRemoteUserEnterRoom(userId);
                }
                if (audioChanged) {
                    l.onUserAudioAvailable(userId, now[0]);
                }
                if (videoChanged) {
                    l.onUserVideoAvailable(userId, now[1]);
                }
                if (!inRoom) {
                    l.onRemoteUserLeaveRoom(userId, 0);
                }
            }
        });
    }
}
