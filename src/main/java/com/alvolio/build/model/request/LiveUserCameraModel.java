/*
 * Carries an id and an int cameraStatus for the room camera status set path; cameraStatus is 0
 * until set and is not range-checked.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class LiveUserCameraModel extends RequestBase {
    private String id;
    private int cameraStatus;

    public void setId(String id) {
        this.id = id;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    @Override
    public String getUrl() {
        return "/api/live/room/camera/status/set";
    }
}
