package io.rong.push;

import android.app.Activity;

import io.rong.push.pushconfig.PushConfig;

/** Stand-in for RongCloud Push's RongPushClient. No vendor push service runs here. */
public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    /** Huawei's repair dialog needs HMS, which this device does not have: nothing to resolve. */
    public static void resolveHWPushError(Activity activity, long errorCode) {
    }
}
