/*
 * Carries a replyType, a userJobId and reply content for the job send reply path. replyType is a
 * String here while ReplyModel holds it as an int, so a numeric type has to be turned into text
 * before setReplyType can take it.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class SendMsgRequest extends RequestBase {
    private String replyType;
    private String userJobId;
    private String replyContent;

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public void setUserJobId(String userJobId) {
        this.userJobId = userJobId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    @Override
    public String getUrl() {
        return "/api/job/send/reply";
    }
}
