/*
 * Holds a finish percent as a string and an int test status, with no parsing or range check; the
 * class does not implement Serializable.
 */
package com.alvolio.build.model;

public class StuTestResultCheckModel {

    private String finishPercent;
    private int testStatus;

    public String getFinishPercent() {
        return finishPercent;
    }

    public int getTestStatus() {
        return testStatus;
    }

    public void setFinishPercent(String finishPercent) {
        this.finishPercent = finishPercent;
    }

    public void setTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }
}
