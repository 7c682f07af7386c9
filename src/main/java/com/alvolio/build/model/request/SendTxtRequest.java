/*
 * Carries text content and sendMemberIds for the send text path; the member ids are held in one
 * String rather than a collection.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class SendTxtRequest extends RequestBase {
    private String content;
    private String sendMemberIds;

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendMemberIds(String sendMemberIds) {
        this.sendMemberIds = sendMemberIds;
    }

    @Override
    public String getUrl() {
        return "/api/send/text";
    }
}
