/*
 * Holds the details of one call as plain fields: otherUserName, ryCallId, startTime and endTime
 * kept as strings, and two ints, activeLong and callStatus. Each getter returns its field and each
 * setter replaces it with no checks, so null strings and any int value are stored exactly as
 * given.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class CallInfoModel implements Serializable {
    /**
     * Both ints are primitives, so they read as 0 until set, and there is no separate unset state.
     */
    private int activeLong;
    private int callStatus;
    private String endTime;
    private String otherUserName;
    private String ryCallId;
    private  String startTime;

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getRyCallId() {
        return ryCallId;
    }

    public void setRyCallId(String ryCallId) {
        this.ryCallId = ryCallId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getActiveLong() {
        return activeLong;
    }

    public void setActiveLong(int activeLong) {
        this.activeLong = activeLong;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }
}
