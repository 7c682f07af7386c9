// Stand-in for a BarUtils status-bar helper (same work as b.k.a.b_2).
package com.statusbar.util;

import android.app.Activity;

import b.k.a.b_2;

public class BarUtils {

    public static void transparentStatusBar(Activity activity) {
        b_2.b(activity);
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        b_2.b(activity, color, alpha);
    }
}
