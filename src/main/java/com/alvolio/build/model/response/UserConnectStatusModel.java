package com.alvolio.build.model.response;

import java.io.Serializable;

/**
 * 连麦状态，连麦名单返回实体
 */
public class UserConnectStatusModel implements Serializable {

    /**
     * 用户状态，1 申请中 2 等待中 3 确认等待中 4确认连接中 5拒绝 6下麦 7连接中 8结束连接
     */
    private int userStatus;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
