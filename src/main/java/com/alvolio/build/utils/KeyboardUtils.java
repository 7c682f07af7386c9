/*
 * Shows and hides the soft keyboard through InputMethodManager, either at once or after a short
 * delay, and hides it using whichever view holds the window token.
 */
package com.alvolio.build.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 说明：软键盘显示与隐藏
 */
public class KeyboardUtils {

    public static void showSoftInput(Activity activity, View view) {
        // The view is made focusable in touch mode so requestFocus can succeed; the input method
        // shows only for a focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 延后弹出，界面刚加载时也能显示
     */
    public static void showKeyboard(final Activity activity, final View view) {
        // The 200 ms delay gives a freshly loaded view time to attach and take focus before the
        // keyboard is asked for.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(activity, view);
            }
        }, 200);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view the decor view is used, since any view in the window supplies the
        // token.
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
    }

    /**
     * Only the view's window token matters here, not which view it is.
     */
    public static void hideKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
