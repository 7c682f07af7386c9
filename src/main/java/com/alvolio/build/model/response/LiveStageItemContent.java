/*
 * Top of the live invite tree: a stage holds LiveClassModel classes, and each class holds
 * LiveGroupModel groups; stage name, classes and count are read-only, while inviteCount and
 * selected have setters for client-side tallies and selection.
 */
package com.alvolio.build.model.response;

import java.util.List;

public class LiveStageItemContent {
    private String stageName;
    private List<LiveClassModel> classList;
    private int count;
    private int inviteCount;
    private boolean selected;

    public String getStageName() {
        return stageName;
    }

    public List<LiveClassModel> getClassList() {
        return classList;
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
