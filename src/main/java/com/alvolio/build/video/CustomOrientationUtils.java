package com.alvolio.build.video;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Screen orientation of a video page, made for one of the app's players.
 */
public class CustomOrientationUtils extends OrientationUtils {

    public CustomOrientationUtils(Activity activity, StandardLayoutVideo videoPlayer) {
        super(activity);
    }
}
