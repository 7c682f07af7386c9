/*
 * Holds coachIds as one string, which is not checked here, and returns a fixed path from getUrl
 * that does not include it.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CoachAddRequest extends RequestBase {
    private String coachIds;

    public String getCoachIds() {
        return coachIds;
    }

    public void setCoachIds(String coachIds) {
        this.coachIds = coachIds;
    }

    @Override
    public String getUrl() {
        return "/api/contact/add/coach";
    }
}
