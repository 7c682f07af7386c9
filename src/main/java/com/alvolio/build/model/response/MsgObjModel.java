/*
 * Serializable holder for two int values, msgNum and activity, with plain getters and setters;
 * both read 0 until set.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

/**
 * 消息提醒类
 */
public class MsgObjModel implements Serializable {
    private int msgNum;
    private int activity;

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }
}
