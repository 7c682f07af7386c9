/*
 * Holds three counts, callNum, homeworkNum and msgNum, as strings, so they come back exactly as
 * stored and any arithmetic needs parsing by the caller.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class HomeWorkSummaryModel implements Serializable {

    /**
     * Null until set, unlike an int count, which would default to 0.
     */
    private String callNum;
    private String homeworkNum;
    private String msgNum;

    public String getCallNum() {
        return callNum;
    }

    public String getHomeworkNum() {
        return homeworkNum;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public void setHomeworkNum(String homeworkNum) {
        this.homeworkNum = homeworkNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }
}
