/*
 * Read-only holder of the values the Alibaba Cloud RTC engine uses to join a channel. It has
 * getters only, and being Serializable lets it travel as an Intent extra.
 */
package com.alvolio.build.model;

import java.io.Serializable;

/**
 * 阿里云音视频通话的鉴权信息
 */
public class AliRtcInfo implements Serializable {
    private String channelId;
    private String appId;
    private String nonce;
    private long timestamp;
    private String userId;
    private String[] gslb;
    private String token;

    public String getChannelId() {
        return channelId;
    }

    public String getAppId() {
        return appId;
    }

    public String getNonce() {
        return nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the stored array itself, so a caller's changes show in this object.
     */
    public String[] getGslb() {
        return gslb;
    }

    public String getToken() {
        return token;
    }
}
