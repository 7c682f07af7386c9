/*
 * Extends DensityUtils with px to sp conversion, the screen size in pixels and the status bar
 * height.
 */
package com.alvolio.build.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 说明：屏幕尺寸与单位换算
 */
public class ScreenUtils extends DensityUtils {

    public static float px2sp(Context context, float px) {
        // scaledDensity includes the user's font scale: 42 px at density 2.0 with font scale 1.5
        // gives 42 / 3.0 = 14 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's status_bar_height dimension by name; if it is absent, the id is
        // 0 and so is the height.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
