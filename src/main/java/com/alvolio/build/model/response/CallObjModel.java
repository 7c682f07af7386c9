/*
 * Serializable holder for three int counts and three lists of TimeRankModel entries, read and
 * written only through plain getters and setters, with no checks and no derived values.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;
import java.util.List;

public class CallObjModel implements Serializable {

    /**
     * The int counts read 0 until their setters are called, so a count that was never set looks
     * the same as a real zero.
     */
    private int averageNum;
    private int allNum;
    private int goodNum;
    /**
     * The lists stay null, not empty, until set, so callers must null-check before iterating; each
     * setter keeps the caller's list reference as given.
     */
    private List<TimeRankModel> allUserList;
    private List<TimeRankModel> goodUserList;
    private List<TimeRankModel> averageUserList;

    public int getAverageNum() {
        return averageNum;
    }

    public void setAverageNum(int averageNum) {
        this.averageNum = averageNum;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public List<TimeRankModel> getAllUserList() {
        return allUserList;
    }

    public void setAllUserList(List<TimeRankModel> allUserList) {
        this.allUserList = allUserList;
    }

    public List<TimeRankModel> getGoodUserList() {
        return goodUserList;
    }

    public void setGoodUserList(List<TimeRankModel> goodUserList) {
        this.goodUserList = goodUserList;
    }

    public List<TimeRankModel> getAverageUserList() {
        return averageUserList;
    }

    public void setAverageUserList(List<TimeRankModel> averageUserList) {
        this.averageUserList = averageUserList;
    }

}
