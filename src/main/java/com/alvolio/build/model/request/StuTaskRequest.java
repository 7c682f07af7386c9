/*
 * Pairs a parentUserId and a classId with an int weekNum for the fixed path that getUrl returns.
 * None of the three is added to the URL.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class StuTaskRequest extends RequestBase {
    private String  parentUserId;
    private  String classId;
    /**
     * weekNum is a primitive int, so an unset week reads as 0 rather than null, unlike the Integer
     * weekNum in PlanDetailRequest.
     */
    private int weekNum;

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    @Override
    public String getUrl() {
        return "/api/contact/job/jump/week";
    }
}
