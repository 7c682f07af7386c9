// Stand-in for an activity style helper: same as StatusBarUtils.setTranslucentForView.
package com.common.ui;

import android.app.Activity;
import android.view.View;

import com.statusbar.utils.StatusBarUtils;

public class ActivityStyleHelper {

    public static void apply(Activity activity, View offsetView) {
        StatusBarUtils.setTranslucentForView(activity, offsetView);
    }
}
