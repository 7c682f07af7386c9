/*
 * Declares no fields of its own, so only the inherited userId goes with its fixed path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ContactCoachListRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/contact/coach/list";
    }
}
