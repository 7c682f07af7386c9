/*
 * Carries an image as a String plus an imageType for the image upload path; getImageStr lets
 * callers read the stored image text back, while imageType has only a setter.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class PicUploadRequest extends RequestBase {
    private String imageStr;
    private String imageType;

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    @Override
    public String getUrl() {
        return "/api/image/upload";
    }
}
