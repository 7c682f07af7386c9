/*
 * Like ResultObjectResponse but holds a list payload, which is null until assigned.
 */
package com.alvolio.build.model.base;

import java.util.List;

public class ResultResponse<T> extends ResponseBase {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
