/*
 * Holds the full record for one service entry: its id, the coach id, a date string and five
 * separate remark texts, each stored and returned as given.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class ServiceDetailModel implements Serializable {

    /**
     * Only the coach id is kept here, while ServiceItemModel carries the coach's name and image
     * instead.
     */
    private String coachId;
    /**
     * The date stays a string, so its format is whatever the setter received.
     */
    private String date;
    private String id;
    /**
     * The five remark fields are independent strings; none is required, and all are null until
     * set.
     */
    private String remarkFollow;
    private String remarkInfo;
    private String remarkRecord;
    private String remarkTest;
    private String remarkWork;

    public String getCoachId() {
        return coachId;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getRemarkFollow() {
        return remarkFollow;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public String getRemarkRecord() {
        return remarkRecord;
    }

    public String getRemarkTest() {
        return remarkTest;
    }

    public String getRemarkWork() {
        return remarkWork;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemarkFollow(String remarkFollow) {
        this.remarkFollow = remarkFollow;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public void setRemarkRecord(String remarkRecord) {
        this.remarkRecord = remarkRecord;
    }

    public void setRemarkTest(String remarkTest) {
        this.remarkTest = remarkTest;
    }

    public void setRemarkWork(String remarkWork) {
        this.remarkWork = remarkWork;
    }
}
