/*
 * A shorter view of a service entry than ServiceDetailModel: id, date, coach name and image, and
 * of the remark fields only remarkRecord.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class ServiceItemModel implements Serializable {

    private String coachImage;
    private String coachName;
    private String date;
    private String id;
    /**
     * This field has the same name as one in ServiceDetailModel, but no code links the two
     * classes, so copying between them is up to the caller.
     */
    private String remarkRecord;

    public String getCoachImage() {
        return coachImage;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getRemarkRecord() {
        return remarkRecord;
    }

    public void setCoachImage(String coachImage) {
        this.coachImage = coachImage;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemarkRecord(String remarkRecord) {
        this.remarkRecord = remarkRecord;
    }
}
