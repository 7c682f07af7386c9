/*
 * Carries an id and an int speakStatus for the connect status set path; speakStatus has no range
 * check and is 0 until set.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ConnectSpeakStatusRequest extends RequestBase {
    private String id;
    private int speakStatus;

    public void setId(String id) {
        this.id = id;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    @Override
    public String getUrl() {
        return "/api/live/room/connect/status/set";
    }
}
