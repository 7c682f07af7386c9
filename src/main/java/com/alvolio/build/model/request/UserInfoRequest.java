/*
 * Has no extra fields, and getUrl returns a fixed user info path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class UserInfoRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/mine/user/info";
    }
}
