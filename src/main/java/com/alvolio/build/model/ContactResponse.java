/*
 * Pairs a CallExistModel held in calling with a list of ContactItemContent users. Both fields
 * start null and keep the same references the setters receive.
 */
package com.alvolio.build.model;

import com.alvolio.build.model.response.ContactItemContent;

import java.io.Serializable;
import java.util.List;

public class ContactResponse implements Serializable {
    private CallExistModel calling;
    private List<ContactItemContent>userList;

    public CallExistModel getCalling() {
        return calling;
    }

    public void setCalling(CallExistModel calling) {
        this.calling = calling;
    }

    public List<ContactItemContent> getUserList() {
        return userList;
    }

    public void setUserList(List<ContactItemContent> userList) {
        this.userList = userList;
    }
}
