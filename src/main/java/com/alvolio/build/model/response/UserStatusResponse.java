/*
 * Serializable single-field response carrying an audioStatus code. Each of the four codes names a
 * kind of user list, and 0 means the code was never set.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

public class UserStatusResponse implements Serializable {

    private int audioStatus; //1 可允许发言的用户列表 2可允许连麦的用户列表 3被禁言的用户列表 4被禁麦的用户列表

    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }
}
