/*
 * Base for the live room's RongCloud message contents, adding a send count and sender id that
 * subclasses write into their own encoding. Subclasses supply encode, decode and parceling
 * themselves.
 */
package com.alvolio.build.ui.live.message;

import io.rong.imlib.model.MessageContent;

public abstract class BaseMessage extends MessageContent {


    protected int sendCount;  // 发送消息条数；

    protected String sendUserId;   //发送消息的人

    /**
     * A subclass may declare its own userId field and override the accessors, in which case this
     * field stays unused.
     */
    protected String userId;


    public int getSendCount() {
        return sendCount;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getUserId() {
        return userId;
    }




    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }
}
