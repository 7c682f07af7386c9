/*
 * Carries an appId, a phone and a password for the login path; each value is stored exactly as
 * given, with no encoding or trimming here.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class LoginRequest extends RequestBase {
    private String appId;
    private String phone;
    private String password;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getUrl() {
        return "/api/login";
    }
}
