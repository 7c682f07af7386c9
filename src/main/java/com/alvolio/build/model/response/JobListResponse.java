/*
 * Wraps a read-only JobModel list, which is null until something assigns the field.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.JobModel;

import java.util.List;

public class JobListResponse {
    private List<JobModel> list;

    public List<JobModel> getList() {
        return list;
    }
}
