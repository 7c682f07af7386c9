/*
 * Holds one int operation type, 0 until set; the class does not implement Serializable.
 */
package com.alvolio.build.model;

public class ClockOperationModel {

    private int opearatuonType;

    public int getOpearatuonType() {
        return opearatuonType;
    }

    public void setOpearatuonType(int opearatuonType) {
        this.opearatuonType = opearatuonType;
    }
}
