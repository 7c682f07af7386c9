/*
 * Holds jobId, classId and weekNum for the fixed plan show path that getUrl returns.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class PlanDetailRequest extends RequestBase {
    private String jobId;
    private  String classId;
    /**
     * weekNum is an Integer rather than an int, so it can be left null. A caller that unboxes
     * getWeekNum() into an int then gets a NullPointerException.
     */
    private  Integer weekNum;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public Integer getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(Integer weekNum) {
        this.weekNum = weekNum;
    }

    @Override
    public String getUrl() {
        return "/api/plan/show";
    }
}
