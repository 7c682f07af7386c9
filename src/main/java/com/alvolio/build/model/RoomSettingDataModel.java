/*
 * Holds a room's settings as plain fields: a notice, a name, a liveTimeStr string, coachNames and
 * classNames each packed into one string, and two int status values. It does not implement
 * Serializable, so it cannot be passed where Java object serialization is required.
 */
package com.alvolio.build.model;

public class RoomSettingDataModel {
   private  String notice;
   /**
    * lockStatus and liveStatus are raw ints that both read 0 until assigned. No values are checked
    * here.
    */
   private  int lockStatus;
   private  int liveStatus;
   private  String coachNames;
   private  String classNames;
   private  String name;
   private  String liveTimeStr;

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getCoachNames() {
        return coachNames;
    }

    public void setCoachNames(String coachNames) {
        this.coachNames = coachNames;
    }

    public String getClassNames() {
        return classNames;
    }

    public void setClassNames(String classNames) {
        this.classNames = classNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiveTimeStr() {
        return liveTimeStr;
    }

    public void setLiveTimeStr(String liveTimeStr) {
        this.liveTimeStr = liveTimeStr;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }
}
