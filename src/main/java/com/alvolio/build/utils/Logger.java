/*
 * Writes info, error and debug lines through android.util.Log, with "alvolio" as the default tag.
 */
package com.alvolio.build.utils;

import android.util.Log;

/**
 * 说明：日志输出（android.util.Log）
 */
public class Logger {
    /**
     * Package-private so LogUtils, in the same package, shares the default tag.
     */
    static final String TAG = "alvolio";

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void log(String msg) {
        // log writes at debug level, unlike the info and error methods.
        Log.d(TAG, String.valueOf(msg));
    }
}
