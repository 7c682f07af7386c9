/*
 * Describes one week entry with an int weekNum, an int currentStatus and a weekName string for
 * display. Each setter stores its value unchanged.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class WeekNumberModel implements Serializable {
    private int weekNum;
    /**
     * No values are checked here, and currentStatus reads 0 until it is set.
     */
    private int currentStatus;
    private String weekName;

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }
}
