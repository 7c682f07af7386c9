/*
 * Wraps a read-only MultiItemModel list, which is null until something assigns the field.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.MultiItemModel;

import java.util.List;

public class MultiHistoryListResponse {
    private List<MultiItemModel> list;

    public List<MultiItemModel> getList() {
        return list;
    }
}
