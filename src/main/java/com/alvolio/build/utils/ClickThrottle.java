/*
 * Reports whether a click lands within 800 ms of the last accepted one, using one static timestamp
 * shared by every caller.
 */
package com.alvolio.build.utils;

/**
 * 说明：防止button连续快速点击事件
 */

public class ClickThrottle {
    private static long lastClickTime;

    /**
     * @return true--800毫秒内快速点击
     *         false--点击间隔不小于800毫秒
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        //如果时间发生修改，则直接恢复限制
        //此处为防止在设置->应用中手动修改时间之后设置时间提前
        if (time < lastClickTime) {
            lastClickTime = 0;
        }

        // A rejected click leaves lastClickTime unchanged, so the window is measured from the last
        // accepted click. The first call always returns false.
        if (time - lastClickTime < 800) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
