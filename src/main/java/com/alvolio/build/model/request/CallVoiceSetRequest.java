/*
 * Has the same two fields as CallOperationRequest, status and callId, but getUrl returns the call
 * audio status path; status defaults to 0.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CallVoiceSetRequest extends RequestBase {
    private int status;
    private String callId;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    @Override
    public String getUrl() {
        return "/api/rtc/call/audio/status";
    }
}
