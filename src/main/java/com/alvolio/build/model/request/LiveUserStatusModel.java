/*
 * A RequestBase subclass that carries an id and a speakUserId. Its getUrl returns a fixed audio
 * status path that includes neither value.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class LiveUserStatusModel extends RequestBase{
    private String id;
    private String speakUserId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpeakUserId() {
        return speakUserId;
    }

    public void setSpeakUserId(String speakUserId) {
        this.speakUserId = speakUserId;
    }

    @Override
    public String getUrl() {
        return "/api/live/room/audio/status/get";
    }
}
