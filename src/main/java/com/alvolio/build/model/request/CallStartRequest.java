/*
 * Carries callUserIds as one string and returns the fixed call start path. The ids are not added
 * to the URL.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CallStartRequest extends RequestBase {
    private String callUserIds;

    public String getCallUserIds() {
        return callUserIds;
    }

    public void setCallUserIds(String callUserIds) {
        this.callUserIds = callUserIds;
    }

    @Override
    public String getUrl() {
        return "/api/rtc/call/start";
    }
}
