/*
 * Response holding one flat list of group members as UserTokenModel items. Unlike the
 * letter-grouped entries, it does not implement Serializable.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.UserTokenModel;

import java.util.List;

public class GroupMemberResponse {

    private List<UserTokenModel> allList;

    public List<UserTokenModel> getAllList() {
        return allList;
    }

    public void setAllList(List<UserTokenModel> allList) {
        this.allList = allList;
    }
}
