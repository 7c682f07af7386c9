/*
 * Every subclass must supply getUrl, and each one inherits the protected userId that setUserId
 * assigns.
 */
package com.alvolio.build.model.base;

/**
 * 所有请求的基类，RequestSender把它转成JSON请求体，路径由子类的getUrl给出
 */
public abstract class RequestBase {
    protected String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public abstract String getUrl();
}
