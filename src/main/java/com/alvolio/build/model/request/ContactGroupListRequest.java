/*
 * A request with no fields of its own whose getUrl always returns the contact group list path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ContactGroupListRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/contact/group/list";
    }
}
