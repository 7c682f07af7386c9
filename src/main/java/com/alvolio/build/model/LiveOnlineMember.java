/*
 * Holds two int counts for a live session, total and online; no rule here keeps inNum at or below
 * allNum.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class LiveOnlineMember implements Serializable {

    private int allNum;//总人数
    private int inNum;//在线人数

    public int getAllNum() {
        return allNum;
    }

    public int getInNum() {
        return inNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setInNum(int inNum) {
        this.inNum = inNum;
    }
}
