/*
 * Serializable entry with two ints, num and orderNo, plus a user image string and a user name; it
 * is the element type of CallObjModel's three lists.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

public class TimeRankModel implements Serializable {

    private int num;
    /**
     * Stored as given; nothing here sorts entries by orderNo or checks that it is unique within a
     * list.
     */
    private int orderNo;
    private String userImage;
    private String userName;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
