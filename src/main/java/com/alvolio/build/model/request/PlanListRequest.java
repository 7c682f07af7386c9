/*
 * Carries a classId and an int weekNum for the plan list path; weekNum is 0 until set, like the
 * field of the same name in JobListRequest.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class PlanListRequest extends RequestBase {
    private String classId;
    private int weekNum;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    @Override
    public String getUrl() {
        return "/api/plan/list";
    }
}
