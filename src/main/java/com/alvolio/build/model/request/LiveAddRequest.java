/*
 * Collects the values that go with the fixed live add path from getUrl: a name, a liveTimeStr kept
 * as text, and coachIds and classIds each packed into one string. Nothing is parsed or checked
 * here, so the time string and the id lists stay exactly as the caller set them.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class LiveAddRequest extends RequestBase {
    private String coachIds;
    private String name;
    private String liveTimeStr;
    private String classIds;

    public String getCoachIds() {
        return coachIds;
    }

    public void setCoachIds(String coachIds) {
        this.coachIds = coachIds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiveTimeStr() {
        return liveTimeStr;
    }

    public void setLiveTimeStr(String liveTimeStr) {
        this.liveTimeStr = liveTimeStr;
    }

    public String getClassIds() {
        return classIds;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    @Override
    public String getUrl() {
        return "/api/live/add";
    }
}
