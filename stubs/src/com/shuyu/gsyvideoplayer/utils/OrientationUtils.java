package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils: while enabled the activity turns with the
 * device; a tap or the way back fixes the orientation.
 */
public class OrientationUtils {

    private final Activity activity;

    public OrientationUtils(Activity activity) {
        this.activity = activity;
    }

    public void setEnable(boolean enable) {
        activity.setRequestedOrientation(enable ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /** Turns to landscape, or back to portrait when already landscape. */
    public void resolveByClick() {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void backToProtVideo() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Nothing to release: the system sensor handling is used through the requested orientation. */
    public void releaseListener() {
    }
}
