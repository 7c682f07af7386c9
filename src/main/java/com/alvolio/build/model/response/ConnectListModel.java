/*
 * Serializable response for connect-mic management that pairs the caller's own speaking status
 * with the list of users who applied to connect. The speakStatus codes are the same 1/2/3 set used
 * in LiveRoomDetailContent, and the setters store the given list reference as is.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.UserConnectStatus;

import java.io.Serializable;
import java.util.List;

/**
 * 连麦管理数据，申请连麦名单实体
 */
public class ConnectListModel implements Serializable {

    private int speakStatus; //本人发言状态  1；禁言中 2.已下麦 3 允许发言
    private List<UserConnectStatus> userList; //连麦用户列表

    public int getSpeakStatus() {
        return speakStatus;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public List<UserConnectStatus> getUserList() {
        return userList;
    }

    public void setUserList(List<UserConnectStatus> userList) {
        this.userList = userList;
    }
}
