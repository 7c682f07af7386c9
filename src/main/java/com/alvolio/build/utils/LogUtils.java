/*
 * Adds short names for debug and info logging over Logger; every debug variant ends in d(tag,
 * msg), and the i methods go to Logger.info.
 */
package com.alvolio.build.utils;

import android.util.Log;

/**
 * 说明：调试日志，与 Logger 同一输出
 */
public class LogUtils extends Logger {

    public static void d(String msg) {
        // TAG is Logger's package-private "alvolio".
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null tag or message into the text "null", so the call still logs.
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Any object can serve as tag through its toString; this overloads Logger.log(String).
     */
    public static void log(Object tag, String msg) {
        d(String.valueOf(tag), msg);
    }

    public static void logMessage(String msg) {
        d(msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d(msg);
    }
}
