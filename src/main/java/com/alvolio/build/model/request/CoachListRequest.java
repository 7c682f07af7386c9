/*
 * Has no fields beyond RequestBase, and getUrl returns a constant path with no parameters.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class CoachListRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/contact/select/coach/list";
    }
}
