/*
 * Binds StudyTaskFragment's annotated views by id and sends clicks on the group and week labels to
 * its onClick. The constructor looks up each required view and stores it on the target; Butter
 * Knife's Utils methods throw if an id is missing or the type does not match. unbind reverses this
 * by clearing the target's fields and removing both click listeners, and it may run only once.
 */
package com.alvolio.build.ui.studentdetail.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class StudyTaskFragment_ViewBinding implements Unbinder {
    private StudyTaskFragment target;

    /**
     * Kept so that unbind can detach the listeners it attached.
     */
    private View classGroupView;
    private View weekView;

    @UiThread
    public StudyTaskFragment_ViewBinding(final StudyTaskFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_class_group, "field 'tv_class_group' and method 'onClick'");
        target.tv_class_group = Utils.castView(view, R.id.tv_class_group, "field 'tv_class_group'", TextView.class);
        classGroupView = view;
        // Butter Knife's debouncing listener drops quickly repeated clicks before forwarding to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_week, "field 'tv_week' and method 'onClick'");
        target.tv_week = Utils.castView(view, R.id.tv_week, "field 'tv_week'", TextView.class);
        weekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.view_root = Utils.findRequiredView(source, R.id.view_root, "field 'view_root'");
        target.mContentRV = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'mContentRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyTaskFragment target = this.target;
        // A second call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_class_group = null;
        target.tv_week = null;
        target.view_root = null;
        target.mContentRV = null;

        // Removing the listeners stops the views from keeping the fragment reachable.
        classGroupView.setOnClickListener(null);
        classGroupView = null;
        weekView.setOnClickListener(null);
        weekView = null;
    }
}
