/*
 * Groups a list of StuJobModel entries with a jobTime string and an int weekNum. The list is held
 * by reference, and the class does not implement Serializable.
 */
package com.alvolio.build.model;

import java.util.List;

public class StuJobDetailModel {
    private List<StuJobModel> jobList;
    private String jobTime;
    private int weekNum;

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public List<StuJobModel> getJobList() {
        return jobList;
    }

    public void setJobList(List<StuJobModel> jobList) {
        this.jobList = jobList;
    }
}
