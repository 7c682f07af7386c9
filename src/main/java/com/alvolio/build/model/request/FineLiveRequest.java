/*
 * Carries a liveTypeId for the fine live list path; FineLiveTypeRequest is the request with no
 * fields for the type list path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class FineLiveRequest extends RequestBase {
    private String liveTypeId;

    public void setLiveTypeId(String liveTypeId) {
        this.liveTypeId = liveTypeId;
    }

    @Override
    public String getUrl() {
        return "/api/live/fine/list";
    }
}
