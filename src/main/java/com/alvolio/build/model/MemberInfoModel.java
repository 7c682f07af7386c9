/*
 * A member's name and avatar, fixed once loaded, plus a letter that can be set afterwards;
 * Serializable.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class MemberInfoModel implements Serializable {
    private String userName;
    private String userImage;
    private String letter;

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
