/*
 * Splits group clock items into three lists, closeList, startList and waitList, by whatever state
 * the producer assigned; nothing here moves an item between lists or stops one item from appearing
 * in more than one.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class GroupAllClockListModel implements Serializable {

    /**
     * Each list is null until set, not an empty list.
     */
    private List<ClockListItemModel> closeList;//已经结束的小组任务列表
    private List<ClockListItemModel> startList;//进行中的小组任务列表
    private List<ClockListItemModel> waitList;//等待开始的小组任务列表

    public List<ClockListItemModel> getCloseList() {
        return closeList;
    }

    public List<ClockListItemModel> getStartList() {
        return startList;
    }

    public List<ClockListItemModel> getWaitList() {
        return waitList;
    }

    public void setCloseList(List<ClockListItemModel> closeList) {
        this.closeList = closeList;
    }

    public void setStartList(List<ClockListItemModel> startList) {
        this.startList = startList;
    }

    public void setWaitList(List<ClockListItemModel> waitList) {
        this.waitList = waitList;
    }
}
