/*
 * Carries an int type and an int pageIndex for the live list path; both start at 0 and have no
 * range check.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class LiveListRequest extends RequestBase {
    private int type;
    private int pageIndex;

    public void setType(int type) {
        this.type = type;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public String getUrl() {
        return "/api/live/list";
    }
}
