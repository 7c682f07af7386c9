/*
 * Request for the live room connect operation path, carrying an id, the id of the user whose
 * speaking status is set, and that status as an int code; no constants for the code are defined
 * here.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class UserSpeakStatusOpRequest extends RequestBase {
    private String id;
    private String speakUserId;
    private int userStatus;

    public void setId(String id) {
        this.id = id;
    }

    public void setSpeakUserId(String speakUserId) {
        this.speakUserId = speakUserId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    public String getUrl() {
        return "/api/live/room/connect/operation";
    }
}
