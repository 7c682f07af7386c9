/*
 * Binds MoreSummaryActivity's tab layout and list fields to views found by id inside the given
 * source view, and clears them again on unbind. findRequiredViewAsType fails at bind time when a
 * view is missing or has the wrong type. unbind works only once: it nulls target first, so a
 * second call throws.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class MoreSummaryActivity_ViewBinding implements Unbinder {
    private MoreSummaryActivity target;

    @UiThread
    public MoreSummaryActivity_ViewBinding(MoreSummaryActivity target, View source) {
        this.target = target;

        target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabMenu'", TabLayout.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreSummaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabMenu = null;
        target.rv_content = null;
    }
}
