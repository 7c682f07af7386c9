/*
 * Pairs a clock type string with a list of group items; the setters store the given references as
 * they are, so callers share the same list.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class ClockListModel implements Serializable {

    private String clockType;//打卡类型
    private List<ClockListItemModel> groupList;

    public String getClockType() {
        return clockType;
    }

    public List<ClockListItemModel> getGroupList() {
        return groupList;
    }

    public void setClockType(String clockType) {
        this.clockType = clockType;
    }

    public void setGroupList(List<ClockListItemModel> groupList) {
        this.groupList = groupList;
    }
}
