package com.aliyun.player.nativeclass;

/** Stand-in for the Aliyun player's PlayerConfig. */
public class PlayerConfig {
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
}
