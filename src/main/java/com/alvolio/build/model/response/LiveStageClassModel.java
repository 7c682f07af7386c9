/*
 * Serializable group that pairs an int stage and a stage name with a list of LiveStageModel
 * entries.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;
import java.util.List;

public class LiveStageClassModel implements Serializable {

    private int stage;
    private String stageName;
    /**
     * Null until setUserList is called; the setter keeps the caller's list reference, so later
     * changes to that list show through this getter.
     */
    private List<LiveStageModel> userList;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public List<LiveStageModel> getUserList() {
        return userList;
    }

    public void setUserList(List<LiveStageModel> userList) {
        this.userList = userList;
    }

}
