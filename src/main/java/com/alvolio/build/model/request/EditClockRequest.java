/*
 * Mirrors CreateNewClockRequest for the clock edit path but carries an id in place of groupId.
 * imageList is again one String and repeatType an int that defaults to 0, and the setters store
 * values without checks.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class EditClockRequest extends RequestBase {
    private String id;
    private String title;
    private String content;
    private String startTime;
    private int repeatType;
    private String imageList;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getUrl() {
        return "/api/clock/edit";
    }
}
