/*
 * Binds and releases the activity's WebView field: the constructor looks it up by id in the source
 * view and fails if it is absent, and unbind clears it once.
 */
package com.alvolio.build.ui.policy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class PrivatePolicyActivity_ViewBinding implements Unbinder {
    private PrivatePolicyActivity target;

    @UiThread
    public PrivatePolicyActivity_ViewBinding(PrivatePolicyActivity target, View source) {
        this.target = target;

        target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivatePolicyActivity target = this.target;
        // A second unbind call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.web_view = null;
    }
}
