/*
 * Groups a name and image with a list of ClassModel entries and a list of StuJobModel entries; the
 * getters hand back the stored list references, which are null until assigned.
 */
package com.alvolio.build.model;

import java.util.List;

public class StudentDetailModel {
    private String name;
    private String userImage;
    private List<ClassModel> classList;
    private List<StuJobModel> jobList;

    public String getName() {
        return name;
    }

    public String getUserImage() {
        return userImage;
    }

    public List<ClassModel> getClassList() {
        return classList;
    }

    public List<StuJobModel> getJobList() {
        return jobList;
    }
}
