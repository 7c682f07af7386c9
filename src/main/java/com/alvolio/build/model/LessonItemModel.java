/*
 * Carries one job entry: its userJobId, jobName, jobCoachName and jobCoachImage, a jobTime string,
 * and two nested lists, replyList of ReplyDetailModel and jobList of TaskDetailModel. The lists
 * are kept by reference, so whoever fills them shares them with this object. Java serialization
 * writes the nested elements too, so their types must be serializable for writing this object to
 * succeed.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class LessonItemModel implements Serializable {
    private String userJobId;
    /**
     * replyCount is stored on its own and is not derived from replyList, so the two can disagree
     * unless the caller keeps them in step.
     */
    private int replyCount;
    private int collectStatus;
    private List<ReplyDetailModel>replyList;
    private String jobCoachImage;
    private String jobName;
    private String jobCoachName;
    private String jobTime;
    private List<TaskDetailModel> jobList;

    public String getUserJobId() {
        return userJobId;
    }

    public void setUserJobId(String userJobId) {
        this.userJobId = userJobId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public List<ReplyDetailModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyDetailModel> replyList) {
        this.replyList = replyList;
    }

    public String getJobCoachImage() {
        return jobCoachImage;
    }

    public void setJobCoachImage(String jobCoachImage) {
        this.jobCoachImage = jobCoachImage;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobCoachName() {
        return jobCoachName;
    }

    public void setJobCoachName(String jobCoachName) {
        this.jobCoachName = jobCoachName;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public List<TaskDetailModel> getJobList() {
        return jobList;
    }

    public void setJobList(List<TaskDetailModel> jobList) {
        this.jobList = jobList;
    }
}
