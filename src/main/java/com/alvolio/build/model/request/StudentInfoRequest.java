/*
 * Holds a single parentUserId and returns a fixed user show path. The id is kept out of the URL
 * itself.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class StudentInfoRequest extends RequestBase {
    private String parentUserId;

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    @Override
    public String getUrl() {
        return "/api/contact/user/show/v34";
    }
}
