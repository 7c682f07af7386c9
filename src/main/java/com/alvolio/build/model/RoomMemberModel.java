/*
 * Describes one class in a room: its name, two int values classIn and classNum, and the list of
 * member users; the values are only stored and returned.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class RoomMemberModel implements Serializable {

    /**
     * No relation between classIn, classNum and the size of userList is computed or checked here.
     */
    private int classIn;
    private String className;
    private int classNum;
    private List<RoomMemberUserModel> userList;

    public int getClassIn() {
        return classIn;
    }

    public String getClassName() {
        return className;
    }

    public int getClassNum() {
        return classNum;
    }

    public List<RoomMemberUserModel> getUserList() {
        return userList;
    }

    public void setClassIn(int classIn) {
        this.classIn = classIn;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setUserList(List<RoomMemberUserModel> userList) {
        this.userList = userList;
    }
}
