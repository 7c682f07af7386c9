package com.alvolio.build.ui.live.rtc;

import com.alvolio.build.config.App;
import com.tencent.trtc.TRTCCloud;

/**
 * Holds the Tencent TRTC engine for multi-party calls.
 */
public class RtcManager {

    private static RtcManager instance;

    public static RtcManager getInstance() {
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) instance = new RtcManager();
            }
        }
        return instance;
    }

    public TRTCCloud getTrtcCloud() {
        return TRTCCloud.sharedInstance(App.getAppContext());
    }
}
