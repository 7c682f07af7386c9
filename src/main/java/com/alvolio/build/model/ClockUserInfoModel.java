/*
 * Read-only, Serializable record of one user's entry: name, avatar, time and content, all as
 * strings.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class ClockUserInfoModel implements Serializable {
    private String userName;
    private String userImage;
    private String clockTime;
    private String clockContent;

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getClockTime() {
        return clockTime;
    }

    public String getClockContent() {
        return clockContent;
    }
}
