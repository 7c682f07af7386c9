/*
 * Static shortcuts to the context's LayoutInflater. The two-argument forms pass a null root, so
 * the layout root's own layout params are dropped and nothing is attached; the forms with a root
 * pass root and attachToRoot through unchanged.
 */
package com.alvolio.build.recyclertview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewInflater {

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
    }

    public static View inflateWithParent(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        return inflate(context, layoutId, root, attachToRoot);
    }

    public static View inflateLayout(Context context, int layoutId) {
        return inflate(context, layoutId);
    }

    public static View inflateView(Context context, int layoutId) {
        return inflate(context, layoutId);
    }
}
