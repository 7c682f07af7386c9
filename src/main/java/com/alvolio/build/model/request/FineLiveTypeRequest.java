/*
 * A request with no fields of its own whose getUrl always returns the fine live type list path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class FineLiveTypeRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/live/fine/type/list";
    }
}
