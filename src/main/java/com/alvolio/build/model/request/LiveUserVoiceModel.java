/*
 * Has the same shape as LiveUserCameraModel, but its int field is named status and getUrl returns
 * the room audio status set path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class LiveUserVoiceModel extends RequestBase {
    private String id;
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getUrl() {
        return "/api/live/room/audio/status/set";
    }
}
