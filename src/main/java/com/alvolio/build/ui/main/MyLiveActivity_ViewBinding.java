/*
 * Binds MyLiveActivity's list, empty-view container and tip text fields to views found by id
 * inside the given source view, and nulls them on unbind. A missing view or a view of the wrong
 * type fails at bind time. unbind works only once, because target is cleared first and a second
 * call then throws.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class MyLiveActivity_ViewBinding implements Unbinder {
    private MyLiveActivity target;

    @UiThread
    public MyLiveActivity_ViewBinding(MyLiveActivity target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
        target.rl_empty_view = null;
        target.tv_tip = null;
    }
}
