/*
 * Read-only, Serializable list item: title, content, start time, author name and image, an image
 * list and a repeat type.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class ClockListItemModel implements Serializable {
    private String id;
    private String title;
    private String content;
    private String startTime;
    private String userName;
    private String userImage;
    /**
     * imageList is a single String, not a List.
     */
    private String imageList;
    private int repeatType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getImageList() {
        return imageList;
    }

    public int getRepeatType() {
        return repeatType;
    }
}
