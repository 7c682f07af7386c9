/*
 * One reply: reply type, content, sender name and image, and time, all with getters and setters;
 * Serializable.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class ReplyDetailModel implements Serializable {
    /**
     * Every field can be changed through setters, so an instance can also be filled in code field
     * by field.
     */
    private int replyType;
    private String replyContent;
    private String sendName;
    private String sendImage;
    private String replyTime;

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendImage() {
        return sendImage;
    }

    public void setSendImage(String sendImage) {
        this.sendImage = sendImage;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
