/*
 * Builds the upload path, with the inherited userId appended as a query parameter.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class VideoUploadRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/upload/clock/video?userId=" + userId;
    }
}
