package com.alvolio.build.model;

import com.alvolio.build.model.response.UserConnectStatusModel;

/**
 * Adds id, user name and image getters on top of UserConnectStatusModel and inherits whatever that
 * class holds; these three fields have no setters.
 */
public class UserConnectStatus extends UserConnectStatusModel {
    private String id;
    private String userName;
    private String userImage;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }
}
