/*
 * A request with no fields of its own whose getUrl always returns the live music list path.
 */
package com.alvolio.build.model.request;

import com.alvolio.build.model.base.RequestBase;

public class LiveMusicModel extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/live/music/list";
    }
}
