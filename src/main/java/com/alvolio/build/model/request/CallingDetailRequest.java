/*
 * Adds no fields to RequestBase, and getUrl returns only a fixed path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CallingDetailRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/rtc/call/ing";
    }
}
