/*
 * Decides whether the app may draw overlays and, when it may not, sends the user to the system
 * screen that grants this. canDrawOverlays is a static check used before the float window is
 * added; checkPermission wraps it and adds the jump to settings.
 */
package com.alvolio.build.FloatWindow.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Overlay permission of the float window: checkPermission opens the system setting when it is
 * not granted.
 */
public class FloatWindowChecker {
    /**
     * Created lazily on the first getInstance call.
     */
    private static FloatWindowChecker instance;

    public static FloatWindowChecker getInstance() {
        if (instance == null) {
            instance = new FloatWindowChecker();
        }
        return instance;
    }

    /**
     * Before Android M (API 23) the check always passes; from M on, Settings.canDrawOverlays
     * decides.
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public boolean checkPermission(Context context) {
        if (canDrawOverlays(context)) {
            return true;
        }
        // The package: URI opens this app's own entry instead of the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a context that is not an activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // False means the user was sent to settings; nothing here waits for the result, so the
        // check must run again after the user returns.
        return false;
    }
}
