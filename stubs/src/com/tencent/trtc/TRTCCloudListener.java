package com.tencent.trtc;

/** Stand-in for TRTC's TRTCCloudListener: the room events the stand-in reports. */
public abstract class TRTCCloudListener {

    /** elapsed > 0: entered, in milliseconds. */
    public void onEnterRoom(long elapsed) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    /** reason 0: the user left by themselves. */
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }
}
