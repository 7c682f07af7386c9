/*
 * Request for more work summary entries, carrying a timeType int code and the fixed path from
 * getUrl.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class WorkSummaryMoreRequest extends RequestBase {
    private int timeType;

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    @Override
    public String getUrl() {
        return "/api/mine/work/summary/more";
    }
}
