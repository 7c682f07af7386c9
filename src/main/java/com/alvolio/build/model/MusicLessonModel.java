/*
 * Bundles a PlanModel, a JobModel and an int enterType into one object. Nothing here ties the
 * three together or checks that either model is set.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class MusicLessonModel implements Serializable {
    private PlanModel planModel;
    private JobModel jobModel;
    /**
     * Reads 0 when it has never been set.
     */
    private int enterType;

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public PlanModel getPlanModel() {
        return planModel;
    }

    public void setPlanModel(PlanModel planModel) {
        this.planModel = planModel;
    }

    public JobModel getJobModel() {
        return jobModel;
    }

    public void setJobModel(JobModel jobModel) {
        this.jobModel = jobModel;
    }
}
