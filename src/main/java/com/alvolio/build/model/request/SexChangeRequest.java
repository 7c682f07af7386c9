/*
 * Request carrying a sex value as an int code for the user sex edit path that getUrl returns.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class SexChangeRequest extends RequestBase {
    private int sex;

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public String getUrl() {
        return "/api/mine/user/sex/edit";
    }
}
