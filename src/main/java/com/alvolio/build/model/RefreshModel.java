/*
 * Carries a single needFresh flag, which stays false until setNeedFresh(true) is called.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class RefreshModel implements Serializable{
    private boolean needFresh;

    public boolean isNeedFresh() {
        return needFresh;
    }

    public void setNeedFresh(boolean needFresh) {
        this.needFresh = needFresh;
    }
}
