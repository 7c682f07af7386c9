/*
 * Connects LiveWatchActivity's five view fields to views found in a source view. It also hooks the
 * back button and the two tab headers to the activity's onClick, even though those three views
 * have no fields. The constructor has to run before the activity uses its fields. unbind clears
 * the fields and the three click listeners and throws if called twice.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LiveWatchActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the bindings as cleared.
     */
    private LiveWatchActivity target;

    /**
     * These three views exist only as click targets; keeping them here lets unbind remove their
     * listeners.
     */
    private View viewIvBack;
    private View viewLlIsLive;
    private View viewLlNotLive;

    @UiThread
    public LiveWatchActivity_ViewBinding(final LiveWatchActivity target, View source) {
        this.target = target;

        View view;
        target.tv_is_live = Utils.findRequiredViewAsType(source, R.id.tv_is_live, "field 'tv_is_live'", TextView.class);
        // The divider views are looked up as plain View, so no cast is needed.
        target.view_is_live = Utils.findRequiredView(source, R.id.view_is_live, "field 'view_is_live'");
        target.tv_not_live = Utils.findRequiredViewAsType(source, R.id.tv_not_live, "field 'tv_not_live'", TextView.class);
        target.view_not_live = Utils.findRequiredView(source, R.id.view_not_live, "field 'view_not_live'");
        target.vp_pager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vp_pager'", ViewPager.class);
        // The error text names only the method because this view has no field in the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        // Each debouncing listener forwards to the same onClick, which switches on the view id and
        // also checks ClickUtils for fast clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_is_live, "method 'onClick'");
        viewLlIsLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_not_live, "method 'onClick'");
        viewLlNotLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveWatchActivity target = this.target;
        // Calling unbind again after the bindings are cleared throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_is_live = null;
        target.view_is_live = null;
        target.tv_not_live = null;
        target.view_not_live = null;
        target.vp_pager = null;

        // Removing the listeners drops their references to the activity, and nulling the fields
        // finishes the release.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLlIsLive.setOnClickListener(null);
        viewLlIsLive = null;
        viewLlNotLive.setOnClickListener(null);
        viewLlNotLive = null;
    }
}
