/*
 * Builds an upload path that carries the inherited userId and this class's userJobId as query
 * parameters.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class JobVideoReplyRequest extends RequestBase {
    private String userJobId;


    public String getUserJobId() {
        return userJobId;
    }

    public void setUserJobId(String userJobId) {
        this.userJobId = userJobId;
    }

    @Override
    public String getUrl() {
        // With userId 7 and userJobId 42 this gives
        // /upload/job/send/reply/video?userId=7&userJobId=42. A null value becomes the literal
        // text null in the path.
        return "/upload/job/send/reply/video?userId=" + userId + "&userJobId=" + userJobId;
    }
}
