/*
 * Carries an image as imageStr with an imageType label, plus sendMemberIds packed into one string,
 * for the fixed send image path. The three values are stored as given, with no check that
 * imageType matches the content of imageStr.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class SendImgRequest extends RequestBase {
    private String imageStr;
    private String sendMemberIds;
    private String imageType;

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getSendMemberIds() {
        return sendMemberIds;
    }

    public void setSendMemberIds(String sendMemberIds) {
        this.sendMemberIds = sendMemberIds;
    }

    @Override
    public String getUrl() {
        return "/api/send/image";
    }
}
