/*
 * Links the fragment's annotated fields and its click handler to views in the inflated layout, and
 * undoes those links on unbind. The constructor looks up each required view, casts it to the
 * field's type and keeps the three clickable views, so unbind can remove their listeners later.
 * unbind clears the fragment's fields and its own references, and it can succeed only once.
 */
package com.alvolio.build.ui.main.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class HomeworkFragment_ViewBinding implements Unbinder {
    private HomeworkFragment target;

    private View typeView;
    private View classView;
    private View classWeekView;

    @UiThread
    public HomeworkFragment_ViewBinding(final HomeworkFragment target, View source) {
        this.target = target;

        target.ll_select_root = Utils.findRequiredViewAsType(source, R.id.ll_select_root, "field 'll_select_root'", LinearLayout.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'onClick'");
        target.tv_type = Utils.castView(view, R.id.tv_type, "field 'tv_type'", TextView.class);
        typeView = view;
        // Each label forwards clicks to the fragment's single onClick, which switches on the view
        // id. DebouncingOnClickListener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_class, "field 'tv_class' and method 'onClick'");
        target.tv_class = Utils.castView(view, R.id.tv_class, "field 'tv_class'", TextView.class);
        classView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_class_week, "field 'tv_class_week' and method 'onClick'");
        target.tv_class_week = Utils.castView(view, R.id.tv_class_week, "field 'tv_class_week'", TextView.class);
        classWeekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sfl_plan_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkFragment target = this.target;
        // Clearing target first means a second unbind fails here instead of working on fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_select_root = null;
        target.rv_content = null;
        target.tv_type = null;
        target.tv_class = null;
        target.tv_class_week = null;
        target.refreshLayout = null;

        // The listeners are removed so the views stop referring to the fragment through this
        // binding.
        typeView.setOnClickListener(null);
        typeView = null;
        classView.setOnClickListener(null);
        classView = null;
        classWeekView.setOnClickListener(null);
        classWeekView = null;
    }
}
