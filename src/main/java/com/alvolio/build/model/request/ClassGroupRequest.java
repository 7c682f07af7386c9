/*
 * Adds no fields of its own and always returns one fixed path from getUrl.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class ClassGroupRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/2/job/class/group/list/v315";
    }
}
