/*
 * A job entry with id, name, read status, image, author name and image, and reply time. Only the
 * id, name and read status have setters; the type is Serializable.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class JobModel implements Serializable {
    private String jobId;
    private String jobName;
    private int readStatus;
    private String jobImage;
    private String userName;
    private String userImage;
    private String replyTime;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getJobImage() {
        return jobImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getReplyTime() {
        return replyTime;
    }
}
