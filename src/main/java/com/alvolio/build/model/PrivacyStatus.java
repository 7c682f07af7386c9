/*
 * Wraps one int privacy status, 0 until set; no values are defined or checked here.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class PrivacyStatus implements Serializable {

    private int privacyStatus;

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }
}
