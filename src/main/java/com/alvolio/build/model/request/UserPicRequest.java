/*
 * Holds an image string and its type for the fixed image upload path that getUrl returns.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class UserPicRequest extends RequestBase {
    //头像编辑
    private String userImageType;
    /**
     * Stored as given, with no size or format check, and paired with userImageType above.
     */
    private String userImageStr;

    public String getUserImageStr() {
        return userImageStr;
    }

    public void setUserImageStr(String userImageStr) {
        this.userImageStr = userImageStr;
    }

    public String getUserImageType() {
        return userImageType;
    }

    public void setUserImageType(String userImageType) {
        this.userImageType = userImageType;
    }

    @Override
    public String getUrl() {
        return "/api/mine/user/image/upload";
    }
}
