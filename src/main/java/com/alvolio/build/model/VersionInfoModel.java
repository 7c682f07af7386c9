/*
 * Read-only record of an int status, a version string, content text and an app URL; status
 * defaults to 0 and the strings to null.
 */
package com.alvolio.build.model;

public class VersionInfoModel {
    private int status;
    private String version;
    private String content;
    private String appUrl;

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
