/*
 * Carries a password, an appId and an int type for the login password save path; type stays 0
 * unless setType runs, and all values are stored without checks.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class PasswordSaveRequest extends RequestBase {
    private String password;
    private String appId;
    private int type;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/login/password/save";
    }
}
