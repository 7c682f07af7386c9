/*
 * Live room detail with one extra read-only backUrl.
 */
package com.alvolio.build.model.response;

public class LiveItemContent extends LiveRoomDetailContent {
    private String backUrl;

    public String getBackUrl() {
        return backUrl;
    }
}
