/*
 * One sent item: content type, content text, send time and a list of members.
 */
package com.alvolio.build.model;

import java.util.List;

public class MultiItemModel {
    private int contentType;
    private String content;
    private String sendTime;
    private List<MultiMemberModel> memberList;

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MultiMemberModel> getMemberList() {
        return memberList;
    }
}
