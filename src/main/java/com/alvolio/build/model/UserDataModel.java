/*
 * Holds two lists side by side, allList of UserTokenModel and charList of GroupItemContent.
 * Nothing links their sizes or order, and both are stored and returned by reference.
 */
package com.alvolio.build.model;

import com.alvolio.build.model.response.GroupItemContent;

import java.io.Serializable;
import java.util.List;

public class UserDataModel implements Serializable {
    private List<UserTokenModel> allList;
    private List<GroupItemContent> charList;

    public List<UserTokenModel> getAllList() {
        return allList;
    }

    public void setAllList(List<UserTokenModel> allList) {
        this.allList = allList;
    }

    public List<GroupItemContent> getCharList() {
        return charList;
    }

    public void setCharList(List<GroupItemContent> charList) {
        this.charList = charList;
    }
}
