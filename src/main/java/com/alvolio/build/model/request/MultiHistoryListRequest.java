/*
 * Carries only an int pageIndex, 0 until set, and getUrl always returns the send list path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class MultiHistoryListRequest extends RequestBase {
    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public String getUrl() {
        return "/api/send/list";
    }
}
