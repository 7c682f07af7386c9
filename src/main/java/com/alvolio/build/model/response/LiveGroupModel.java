/*
 * Group entry with a read-only id and name, plus a selected flag the client can set.
 */
package com.alvolio.build.model.response;

public class LiveGroupModel {
    private String groupId;
    private String groupName;
    private boolean selected;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
