/*
 * Carries a groupId, and getUrl always returns the clock list path; unlike ClockUserListRequest,
 * it holds no date.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class GroupAllClockListRequest extends RequestBase {
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getUrl() {
        return "/api/clock/list";
    }
}
