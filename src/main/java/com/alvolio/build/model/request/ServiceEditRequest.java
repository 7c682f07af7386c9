/*
 * Collects the changes for the contact service edit path: an id, a date string and the same five
 * remark texts as ServiceAddRequest, declared in a different order. The setters store values as
 * given without checks, so any remark left unset stays null rather than empty.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ServiceEditRequest extends RequestBase {
    /**
     * The id takes the place of the parentUserId that ServiceAddRequest carries.
     */
    private String id;
    private String date;
    private String remarkRecord;
    private String remarkInfo;
    private String remarkTest;
    private String remarkWork;
    private String remarkFollow;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRemarkRecord(String remarkRecord) {
        this.remarkRecord = remarkRecord;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public void setRemarkTest(String remarkTest) {
        this.remarkTest = remarkTest;
    }

    public void setRemarkWork(String remarkWork) {
        this.remarkWork = remarkWork;
    }

    public void setRemarkFollow(String remarkFollow) {
        this.remarkFollow = remarkFollow;
    }

    @Override
    public String getUrl() {
        return "/api/contact/service/edit";
    }
}
