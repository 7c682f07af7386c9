/*
 * Connects FineLiveActivity's two Butter Knife fields to views found under the given source view,
 * and clears them again on unbind.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class FineLiveActivity_ViewBinding implements Unbinder {
    private FineLiveActivity target;
    @UiThread
    public FineLiveActivity_ViewBinding(FineLiveActivity target, View source) {
        // Butter Knife's findRequiredViewAsType throws if an id is absent or has the wrong type,
        // and names the field in that error.
        this.target = target;

        // Views
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    }

    @Override
    @CallSuper public void unbind() {
        FineLiveActivity target = this.target;
        // Because target is nulled on the first call, a second unbind call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Views
        target.rv_content = null;
        target.ll_type=null;
    }
}
