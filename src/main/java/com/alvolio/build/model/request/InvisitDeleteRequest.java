/*
 * Carries an id and a classId for the live invite delete path; both are plain Strings stored
 * without checks.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class InvisitDeleteRequest extends RequestBase {
    private String id;
    private String classId;

    public void setId(String id) {
        this.id = id;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public String getUrl() {
        return "/api/live/invite/delete";
    }
}
