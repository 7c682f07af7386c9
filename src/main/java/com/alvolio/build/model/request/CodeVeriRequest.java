/*
 * Bundles a phone number, a code, an appId and an int type for the fixed login code verify path;
 * none of the values are checked here, and type stays 0 unless setType is called.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CodeVeriRequest extends RequestBase {
    private String phone;
    private String code;
    private String appId;
    private int type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/login/code/verify";
    }
}
