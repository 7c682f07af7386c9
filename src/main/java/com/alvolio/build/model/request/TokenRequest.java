/*
 * Overrides only getUrl, which returns a fixed token path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class TokenRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/contact/token";
    }
}
