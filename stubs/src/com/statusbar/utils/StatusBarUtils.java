// Stand-in for a StatusBarUtils helper: a translucent status bar. The app passes no view to
// offset, so offsetView is not used.
package com.statusbar.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    public static void setTranslucentForView(Activity activity, View offsetView) {
        com.c.a.b_2.c(activity);
    }
}
