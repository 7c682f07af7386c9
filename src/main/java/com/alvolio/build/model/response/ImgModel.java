/*
 * Serializable single-field response carrying one image URL string, with a plain getter and
 * setter.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

public class ImgModel implements Serializable {

    private String userImage; //图片url

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
