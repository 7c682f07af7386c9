package com.alvolio.build.ui.studentdetail;

import com.alvolio.build.model.CallUserInfoModel;

/**
 * Users of the current call: hands on to VideoCallManager.
 */
public class CallUserManager {
    private static final CallUserManager INSTANCE = new CallUserManager();

    public static CallUserManager getInstance() {
        return INSTANCE;
    }

    public CallUserInfoModel getUser(String id) {
        return VideoCallManager.getInstance().getCallUser(id);
    }

    public boolean hasUser(String id) {
        return VideoCallManager.getInstance().hasCallUser(id);
    }
}
