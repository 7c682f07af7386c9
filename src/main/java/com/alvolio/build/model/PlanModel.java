/*
 * Read-only, Serializable plan item that links a job (id, name, image) to a class id and a week
 * number.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class PlanModel implements Serializable {
    private String jobId;
    private String jobName;
    private String jobImage;
    private String classId;
    /**
     * Declared as Integer, not int, so it can be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer weekNum;

    public String getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobImage() {
        return jobImage;
    }

    public String getClassId() {
        return classId;
    }

    public Integer getWeekNum() {
        return weekNum;
    }
}
