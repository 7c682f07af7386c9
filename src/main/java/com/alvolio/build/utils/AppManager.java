/*
 * Singleton subclass of ActivityManager2 whose finishActivity just passes the activity to the
 * inherited removeActivity.
 */
package com.alvolio.build.utils;

import android.app.Activity;

/**
 * 说明：ActivityManager2 的同一Activity栈
 */
public class AppManager extends ActivityManager2 {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void finishActivity(Activity activity) {
        removeActivity(activity);
    }
}
