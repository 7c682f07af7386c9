/*
 * Has no fields of its own, and getUrl always returns the same clear path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class MultiHistoryClearRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/send/clear";
    }
}
