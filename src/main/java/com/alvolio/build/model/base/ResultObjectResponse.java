/*
 * Extends the base status and message with one typed data payload.
 */
package com.alvolio.build.model.base;

public class ResultObjectResponse<T> extends ResponseBase {
    private T data;

    public T getData() {
        return data;
    }
}
