/*
 * Carries feedback content and a String array of image entries for the mine feedback path;
 * setDescImageList keeps the array reference, so later changes to that array show up here.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class FeedbackRequest extends RequestBase {
    private String content;
    private String[] descImageList;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescImageList(String[] descImageList) {
        this.descImageList = descImageList;
    }

    @Override
    public String getUrl() {
        return "/api/mine/feedback";
    }
}
