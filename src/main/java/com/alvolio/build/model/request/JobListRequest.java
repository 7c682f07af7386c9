/*
 * Carries paging and filter values for the job reply list path: an int pageIndex, a classId, an
 * int weekNum and an int readType. The ints default to 0, so any of them left unset holds 0 rather
 * than being absent.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class JobListRequest extends RequestBase {
    private int pageIndex;
    private String classId;
    private int weekNum;
    private int readType;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    @Override
    public String getUrl() {
        return "/api/job/reply/list";
    }
}
