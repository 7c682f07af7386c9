/*
 * A request whose getUrl returns the path for adding users to a call. callId names the call, and
 * callUserIds carries the users as one string whose format this class does not check.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CallAddUserRequest extends RequestBase {
    private String callId;
    private String callUserIds;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallUserIds() {
        return callUserIds;
    }

    public void setCallUserIds(String callUserIds) {
        this.callUserIds = callUserIds;
    }

    @Override
    public String getUrl() {
        return "/api/rtc/call/add/user";
    }
}
