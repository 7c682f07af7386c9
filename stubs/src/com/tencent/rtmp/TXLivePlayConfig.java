package com.tencent.rtmp;

/** Stand-in for LiteAV's TXLivePlayConfig: echo cancelling and reconnecting have no connection to act on here. */
public class TXLivePlayConfig {

    public void enableAEC(boolean enable) {
    }

    public void setConnectRetryCount(int count) {
    }

    public void setConnectRetryInterval(int interval) {
    }
}
