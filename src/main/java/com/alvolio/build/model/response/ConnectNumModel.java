/*
 * Serializable single-count response. Because applyCount is a primitive int, it reads 0 when the
 * value was never set.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

/**
 * 申请连麦数量，刷新用户申请连麦模块
 */
public class ConnectNumModel implements Serializable {

    /**
     * 申请连麦数量
     */
    private int applyCount;

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }
}
