/*
 * Carries a jobId, like JobDetailRequest, but getUrl returns the job reply show path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class JobReplyRequest extends RequestBase {
    private String jobId;

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public String getUrl() {
        return "/api/job/reply/show";
    }
}
