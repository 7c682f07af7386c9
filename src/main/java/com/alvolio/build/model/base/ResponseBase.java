/*
 * Exposes a status code and a message with no setters, so both are filled from outside this class.
 */
package com.alvolio.build.model.base;

/**
 * 所有返回的基类，status为1时成功，4001时强制注销
 */
public class ResponseBase {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
