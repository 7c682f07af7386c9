/*
 * Collects every field for the live room setting edit path: an id, group, coach and class ids each
 * as one String, a list of ParentUserIdModel entries, a name, a notice, a time string and an int
 * lockStatus. The setters store values as given, and setParentUserIdArray keeps the caller's list
 * reference, so later changes to that list are visible here.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.response.ParentUserIdModel;

import java.util.List;

public class LiveSettingRequest extends RequestBase {
    private String id;
    private String groupIds;
    private List<ParentUserIdModel> parentUserIdArray;
    private String coachIds;
    private String classIds;
    private String name;
    private String notice;
    private String liveTimeStr;
    /**
     * lockStatus is an int with no range check and stays 0 unless setLockStatus is called.
     */
    private int lockStatus;

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public void setParentUserIdArray(List<ParentUserIdModel> parentUserIdArray) {
        this.parentUserIdArray = parentUserIdArray;
    }

    public void setCoachIds(String coachIds) {
        this.coachIds = coachIds;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setLiveTimeStr(String liveTimeStr) {
        this.liveTimeStr = liveTimeStr;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    @Override
    public String getUrl() {
        return "/api/live/room/setting/edit";
    }
}
