/*
 * Static shortcuts that read the float window's state from the FloatWindowManager singleton.
 */
package com.alvolio.build.FloatWindow;

public class FloatWindowHelper {

    public static boolean isShowing() {
        return FloatWindowManager.getInstance().isShowing();
    }

    /**
     * True when the window stands for a call, meaning it is showing but holds no live room.
     */
    public static boolean isInCall() {
        return isShowing() && !FloatWindowManager.getInstance().isLiving();
    }
}
