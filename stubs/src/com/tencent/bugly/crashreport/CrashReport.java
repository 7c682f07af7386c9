// Stand-in for Bugly's CrashReport: keeps its configuration; no crash is sent anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String appId;
    private static boolean debug;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.appId = appId;
        CrashReport.debug = debug;
    }
}
