/*
 * Holds the same single classIds String as ContactListRequest, but getUrl returns the contact new
 * list path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class NewContactListRequest extends RequestBase {
    private String classIds;

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    @Override
    public String getUrl() {
        return "/api/contact/new/list";
    }
}
