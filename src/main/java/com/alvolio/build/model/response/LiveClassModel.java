/*
 * Class entry in the live invite tree, holding its LiveGroupModel groups and a count, all
 * read-only; inviteCount and selected have setters, so the client can keep its own invite tally
 * and selection on the same object.
 */
package com.alvolio.build.model.response;

import java.util.List;

public class LiveClassModel {
    private String className;
    private String classId;
    private List<LiveGroupModel> groupList;
    private int count;
    private int inviteCount;
    private boolean selected;

    public String getClassName() {
        return className;
    }

    public String getClassId() {
        return classId;
    }

    public List<LiveGroupModel> getGroupList() {
        return groupList;
    }

    public int getCount() {
        return count;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
