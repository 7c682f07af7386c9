/*
 * Holds one reply's text, numeric type, author name and image, and time as mutable bean
 * properties; each field starts null or 0 until its setter or whatever fills the object assigns
 * it.
 */
package com.alvolio.build.model;

public class ReplyModel {
    private String id;
    private String replyContent;
    /**
     * replyType is a raw int with no range check, and it is 0 until setReplyType is called.
     */
    private int replyType;
    private String userName;
    private String userImage;
    /**
     * replyTime is kept as a String, so no parsing or format check happens here.
     */
    private String replyTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
