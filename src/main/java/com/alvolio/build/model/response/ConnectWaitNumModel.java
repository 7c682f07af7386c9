/*
 * Serializable single-count response. Because waitCount is a primitive int, it reads 0 when the
 * value was never set.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

/**
 * 待连麦数量，刷新用户申请连麦模块
 */
public class ConnectWaitNumModel implements Serializable {

    /**
     * 待连麦数量
     */
    private int waitCount;


    public int getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }
}
