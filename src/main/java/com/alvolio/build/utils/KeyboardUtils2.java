/*
 * Keeps the keyboard helpers inherited from KeyboardUtils and adds the app's own version name and
 * code, read from its PackageInfo.
 */
package com.alvolio.build.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 说明：软键盘（同 KeyboardUtils）与应用版本
 */
public class KeyboardUtils2 extends KeyboardUtils {

    public static String getAppVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Same result as getAppVersion under another name.
     */
    public static String getVersionName(Context context) {
        return getAppVersion(context);
    }

    public static int getAppVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this lookup is not expected to fail;
            // the checked exception is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
