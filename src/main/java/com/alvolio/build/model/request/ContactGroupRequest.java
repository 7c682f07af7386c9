/*
 * Overrides only getUrl, returning a constant path, and adds no fields.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ContactGroupRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/contact/class/group/list";
    }
}
