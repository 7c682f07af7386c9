/*
 * Serializable response describing one stage: a stage name plus the list of ClassModel groups
 * under it. Both fields are plain references that are stored and returned as is, with no copying
 * or checks.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.ClassModel;

import java.io.Serializable;
import java.util.List;

public class StageContent implements Serializable {

    private List<ClassModel> groupList;
    private String stageName;

    public List<ClassModel> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<ClassModel> groupList) {
        this.groupList = groupList;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }
}
