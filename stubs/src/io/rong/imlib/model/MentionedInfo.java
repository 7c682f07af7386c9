package io.rong.imlib.model;

import java.util.List;

/** Stand-in for RongCloud IMLib's MentionedInfo: who a group text mentions. */
public class MentionedInfo {
    public enum MentionedType { ALL, PART }

    private MentionedType type;
    private List<String> mentionedUserIdList;

    public MentionedInfo(MentionedType type, List<String> mentionedUserIdList) {
        this.type = type;
        this.mentionedUserIdList = mentionedUserIdList;
    }

    public MentionedType getType() {
        return type;
    }

    public void setType(MentionedType type) {
        this.type = type;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }
}
