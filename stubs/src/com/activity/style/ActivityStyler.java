// Stand-in for an activity styler: lays the screen out under a transparent status bar.
package com.activity.style;

import android.app.Activity;

public class ActivityStyler {

    public static void apply(Activity activity) {
        com.c.a.b_2.b(activity);
    }
}
