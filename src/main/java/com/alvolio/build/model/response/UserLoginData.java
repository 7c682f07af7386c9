/*
 * Login result carrying a user id and a user key, both only readable.
 */
package com.alvolio.build.model.response;

public class UserLoginData {
    private String userId;
    private String userKey;

    public String getUserId() {
        return userId;
    }

    public String getUserKey() {
        return userKey;
    }
}
