/*
 * Carries a call id, set through setCallId, for the fixed call detail path; userId is inherited.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CallDetailRequest extends RequestBase {
    private String callId;

    public void setCallId(String callId) {
        this.callId = callId;
    }

    @Override
    public String getUrl() {
        return "/api/rtc/call/detail";
    }
}
