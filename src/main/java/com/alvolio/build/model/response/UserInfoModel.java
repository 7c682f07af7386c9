/*
 * User profile that is read-only except for userImage, whose setter lets the client swap the
 * picture; sex is an int code, the same form SexChangeRequest sends.
 */
package com.alvolio.build.model.response;

public class UserInfoModel {
    private String name;
    private String userImage;
    private int sex;
    private String roleName;
    private String phone;

    public String getName() {
        return name;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getSex() {
        return sex;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getPhone() {
        return phone;
    }
}
