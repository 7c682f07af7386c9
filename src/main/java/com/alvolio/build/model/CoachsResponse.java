/*
 * Carries two lists of contact items, userIndexList and userList; the getters and setters pass the
 * list references through unchanged, so editing a returned list changes this object.
 */
package com.alvolio.build.model;

import com.alvolio.build.model.response.ContactItemContent;

import java.io.Serializable;
import java.util.List;

public class CoachsResponse implements Serializable {


    private List<ContactItemContent> userIndexList;
    private List<ContactItemContent> userList;

    public List<ContactItemContent> getUserIndexList() {
        return userIndexList;
    }

    public List<ContactItemContent> getUserList() {
        return userList;
    }

    public void setUserIndexList(List<ContactItemContent> userIndexList) {
        this.userIndexList = userIndexList;
    }

    public void setUserList(List<ContactItemContent> userList) {
        this.userList = userList;
    }
}
