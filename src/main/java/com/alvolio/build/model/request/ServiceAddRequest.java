/*
 * Collects a new service record for the contact service add path: a parentUserId, a date string
 * and five remark texts for record, follow, info, test and work. Each setter stores its argument
 * unchecked, so an unset remark stays null. ServiceEditRequest carries the same remarks and date,
 * with an id in place of parentUserId.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ServiceAddRequest extends RequestBase {
    private String parentUserId;
    private String date;
    private String remarkRecord;
    private String remarkFollow;
    private String remarkInfo;
    private String remarkTest;
    private String remarkWork;

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRemarkRecord(String remarkRecord) {
        this.remarkRecord = remarkRecord;
    }

    public void setRemarkFollow(String remarkFollow) {
        this.remarkFollow = remarkFollow;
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

    @Override
    public String getUrl() {
        return "/api/contact/service/add";
    }
}
