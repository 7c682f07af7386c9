/*
 * Carries one id and returns the live invite group list path, not a contact path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class GroupListRequest extends RequestBase {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "/api/live/invite/group/list";
    }
}
