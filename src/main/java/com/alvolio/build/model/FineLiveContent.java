/*
 * Holds the display data for one live entry: id, name, image, back URL, type name and a start time
 * string, each set and returned without change or check.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class FineLiveContent implements Serializable {

    /**
     * Like every field here, this is null until its setter runs.
     */
    private String backUrl;
    private String id;
    private String image;
    /**
     * Kept as text rather than a date type, so nothing here parses or compares it.
     */
    private String liveTimeStr;//开播时间
    private String liveTypeName;
    private String name;//直播名称

    public String getBackUrl() {
        return backUrl;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLiveTimeStr() {
        return liveTimeStr;
    }

    public String getLiveTypeName() {
        return liveTypeName;
    }

    public String getName() {
        return name;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLiveTimeStr(String liveTimeStr) {
        this.liveTimeStr = liveTimeStr;
    }

    public void setLiveTypeName(String liveTypeName) {
        this.liveTypeName = liveTypeName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
