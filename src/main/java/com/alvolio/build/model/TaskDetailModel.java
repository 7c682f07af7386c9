/*
 * Describes one task item: className, weekNum, a jobContentType int with jobContent text, the
 * media fields mideaTime and mideaName, the image width and height, and an optional nested
 * MusicLessonModel. Every accessor reads or writes its field directly, with no validation.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class TaskDetailModel implements Serializable {
    private String className;
    private int weekNum;
    private int jobContentType;
    private String jobContent;
    private String mideaTime;
    private String mideaName;
    /**
     * Width and height are plain ints with no unit or range check, and both are 0 when never set.
     * Code that derives a ratio from them, such as width divided by height, must guard against 0
     * so it does not divide by zero.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * This model is written along with the task during serialization. When it is set, the
     * PlanModel and JobModel it holds must also be serializable for that to succeed.
     */
    private MusicLessonModel model;

    public MusicLessonModel getModel() {
        return model;
    }

    public void setModel(MusicLessonModel model) {
        this.model = model;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public int getJobContentType() {
        return jobContentType;
    }

    public void setJobContentType(int jobContentType) {
        this.jobContentType = jobContentType;
    }

    public String getJobContent() {
        return jobContent;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public String getMideaTime() {
        return mideaTime;
    }

    public void setMideaTime(String mideaTime) {
        this.mideaTime = mideaTime;
    }

    public String getMideaName() {
        return mideaName;
    }

    public void setMideaName(String mideaName) {
        this.mideaName = mideaName;
    }
}
