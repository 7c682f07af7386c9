/*
 * Pairs an id with a clockDate string for the fixed clock user list path; the date is kept as text
 * with no format check.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ClockUserListRequest extends RequestBase {
    private String id;
    private String clockDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    @Override
    public String getUrl() {
        return "/api/clock/user/list";
    }
}
