/*
 * Describes one clock date with start and end date strings and two lists of user info, finishList
 * and unList; all values are stored as given, with no parsing of dates and no check that the two
 * lists differ.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class ClockUserItemModel implements Serializable {

    /**
     * The dates stay plain strings, so any format comes from whoever sets them, and no ordering
     * between startDate and endDate is enforced.
     */
    private String clockDate;
    private String endDate;
    private List<ClockUserInfoModel> finishList;
    private String startDate;
    private List<ClockUserInfoModel> unList;

    public String getClockDate() {
        return clockDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<ClockUserInfoModel> getFinishList() {
        return finishList;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<ClockUserInfoModel> getUnList() {
        return unList;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFinishList(List<ClockUserInfoModel> finishList) {
        this.finishList = finishList;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUnList(List<ClockUserInfoModel> unList) {
        this.unList = unList;
    }
}
