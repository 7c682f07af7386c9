/*
 * Tells whether the device has an active, connected network.
 */
package com.alvolio.build.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 说明：网络状态
 */
public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, counted as unavailable; being connected does not prove the
        // internet is reachable.
        return info != null && info.isConnected();
    }
}
