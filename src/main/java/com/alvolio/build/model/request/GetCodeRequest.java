/*
 * Carries a phone and an int type for the login code send path; CodeVeriRequest uses phone and
 * type as well, alongside a code and an appId.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class GetCodeRequest extends RequestBase {
    private String phone;
    private int type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/login/code/send";
    }
}
