/*
 * Request for a user document under contact, carrying a parent user id and the fixed path from
 * getUrl.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class StudentDocRequest extends RequestBase {
    private String parentUserId;

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    @Override
    public String getUrl() {
        return "/api/contact/user/doc";
    }
}
