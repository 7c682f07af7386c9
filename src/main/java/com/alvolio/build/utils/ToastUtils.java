/*
 * Shows short or custom-length toasts at the default position, or short toasts near the top of the
 * screen.
 */
package com.alvolio.build.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 说明：Toast 提示
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showWithDuration(Context context, String msg, int duration) {
        // makeText needs a thread with a Looper, in practice the main thread.
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * 屏幕顶部的提示，type 1 提示、2 拒绝
     */
    public static void showTopToast(Context context, String msg, int type) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Centered across, 80 dp down from the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(context, 80));
        toast.show();
    }

    /**
     * type 0 普通提示，其余同 showTopToast
     */
    public static void show(Context context, String msg, int type) {
        // type 0 gives the default short toast; any other value, negatives included, goes to the
        // top toast.
        if (type == 0) {
            showToast(context, msg);
        } else {
            showTopToast(context, msg, type);
        }
    }
}
