/*
 * Extends RequestBase with one callUserId field and returns the fixed call history path from
 * getUrl, without putting the field into that path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CallHistoryRequest extends RequestBase {
    private String callUserId;

    public String getCallUserId() {
        return callUserId;
    }

    public void setCallUserId(String callUserId) {
        this.callUserId = callUserId;
    }

    @Override
    public String getUrl() {
        return "/api/rtc/call/history";
    }
}
