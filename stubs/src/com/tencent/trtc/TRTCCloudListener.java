package com.tencent.trtc;

/** Stand-in for TRTC's TRTCCloudListener: the room events the stand-in reports. */
public abstract class TRTCCloudListener {

    /** elapsed > 0: entered, in milliseconds. */
    public void onEnterRoom(long elapsed) {
    }

    public void onExitRoom(int reason) {
    }
}
