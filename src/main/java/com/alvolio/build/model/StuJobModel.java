/*
 * Read-only view of one job entry: an id, a name, an image, a reply time as text and two int
 * counters, none of which this class sets.
 */
package com.alvolio.build.model;

public class StuJobModel {
    private String id;
    private String name;
    private String jobImage;
    private String replyTime;
    /**
     * jobStatus and msgCount stay 0 unless something outside this class fills them.
     */
    private int jobStatus;
    private int msgCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJobImage() {
        return jobImage;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
