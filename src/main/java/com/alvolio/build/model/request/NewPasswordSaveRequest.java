/*
 * Carries the old and new passwords for the mine password edit path; PasswordSaveRequest instead
 * takes an appId and a type and has no old password.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class NewPasswordSaveRequest extends RequestBase {
    private String oldPassword;
    private String password;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getUrl() {
        return "/api/mine/password/edit";
    }
}
