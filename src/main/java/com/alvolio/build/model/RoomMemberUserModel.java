/*
 * Holds one room member's id, name, image and an int in-status; this is the element type of the
 * user list in RoomMemberModel.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class RoomMemberUserModel implements Serializable {

    private String id;
    /**
     * Zero until set; the class defines no meaning for its values.
     */
    private int inStatus;
    private String userImage;
    private String userName;

    public String getId() {
        return id;
    }

    public int getInStatus() {
        return inStatus;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInStatus(int inStatus) {
        this.inStatus = inStatus;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
