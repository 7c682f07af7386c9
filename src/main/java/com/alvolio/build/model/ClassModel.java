/*
 * A class with its stage status, a selection flag and week data: the list of weeks plus the
 * current week's number and name. It is Serializable, and only the name, the stage status and the
 * selection can be changed.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class ClassModel implements Serializable {
    private String classId;
    private String className;
    private int stageStatus;
    /**
     * UI selection state held on the model; false until setSelect changes it.
     */
    private boolean select;
    private List<WeekNumberModel> weekNumList;
    /**
     * weekNum and currentWeekNum are stored values; neither is derived from weekNumList here.
     */
    private int weekNum;
    private int currentWeekNum;
    private String currentWeekName;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getStageStatus() {
        return stageStatus;
    }

    public void setStageStatus(int stageStatus) {
        this.stageStatus = stageStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<WeekNumberModel> getWeekNumList() {
        return weekNumList;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public int getCurrentWeekNum() {
        return currentWeekNum;
    }

    public String getCurrentWeekName() {
        return currentWeekName;
    }
}
