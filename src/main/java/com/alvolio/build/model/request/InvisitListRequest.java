/*
 * Carries one id, and getUrl always returns the live invite list path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class InvisitListRequest extends RequestBase {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/live/invite/list";
    }
}
