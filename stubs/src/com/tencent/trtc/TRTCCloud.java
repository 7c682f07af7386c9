package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for TRTC's TRTCCloud (natives, service): no media and no remote users. It keeps the
 * room, camera, preview and mute state; entering and leaving a room succeed and are
 * reported to the listener on the main looper.
 */
public class TRTCCloud {

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private TXCloudVideoView localView;
    private boolean frontCamera = true, localVideoMuted, localAudioMuted;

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

    /** No remote media reaches the stand-in, so there is nothing to show. */
    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }
}
