/*
 * One page of live items: hasNext comes as an int flag, and setList lets the client replace the
 * items.
 */
package com.alvolio.build.model.response;

import java.util.List;

public class LiveObjContent {
    private int hasNext;
    private List<LiveItemContent> list;

    public int getHasNext() {
        return hasNext;
    }

    public List<LiveItemContent> getList() {
        return list;
    }

    public void setList(List<LiveItemContent> list) {
        this.list = list;
    }
}
