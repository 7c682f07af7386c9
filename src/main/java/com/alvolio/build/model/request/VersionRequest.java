/*
 * Version check request that carries the version twice, once as text and once as an int, with the
 * fixed path from getUrl.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class VersionRequest extends RequestBase {
    private String version;
    private int versionInt;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionInt(int versionInt) {
        this.versionInt = versionInt;
    }

    @Override
    public String getUrl() {
        return "/api/version/check";
    }
}
