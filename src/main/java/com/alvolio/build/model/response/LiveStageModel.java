/*
 * Serializable entry holding a user name, an image string, a parentUserId and a selected flag,
 * with plain accessors and no validation.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

public class LiveStageModel implements Serializable {

    private String userName;
    private String userImage;
    private String parentUserId;
    /**
     * Reads false until set and changes only through setSelected; nothing in this class keeps the
     * flag consistent across entries of one list.
     */
    private boolean selected;

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

}
