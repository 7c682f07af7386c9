/*
 * Holds one page of call records as a list, a page index and a next-page flag, all set and read
 * through plain accessors with no validation.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class CallAllInfoModel implements Serializable {

    /**
     * Kept as an int, not a boolean; no value is checked here, and it is 0 until set.
     */
    private int hasNext;
    private List<CallInfoModel> list;
    private int pageIndex;

    public int getHasNext() {
        return hasNext;
    }

    public List<CallInfoModel> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setList(List<CallInfoModel> list) {
        this.list = list;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
