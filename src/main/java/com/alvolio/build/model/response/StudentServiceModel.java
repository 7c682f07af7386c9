/*
 * Serializable page of ServiceItemModel entries, together with an int pageIndex and an int
 * hasNext, all stored without checks.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.ServiceItemModel;

import java.io.Serializable;
import java.util.List;

public class StudentServiceModel implements Serializable {

    /**
     * An int rather than a boolean; the class puts no range on it, so whatever value the sender
     * sets passes through unchanged.
     */
    private int hasNext;
    private int pageIndex;
    private List<ServiceItemModel> list;

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<ServiceItemModel> getList() {
        return list;
    }

    public void setList(List<ServiceItemModel> list) {
        this.list = list;
    }

}
