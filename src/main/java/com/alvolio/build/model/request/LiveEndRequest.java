/*
 * Carries one id, and getUrl always returns the live end path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class LiveEndRequest extends RequestBase {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/live/end";
    }
}
