/*
 * Carries an id plus an int type for the contact info path; type stays 0 unless setType is called.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ContactInfoRequest extends RequestBase {
    private String id;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/contact/info";
    }
}
