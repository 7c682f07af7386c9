/*
 * Binds StudentInfoActivity's views and taps. The constructor looks up each required view in
 * source, casts it and stores it in the activity's fields. It also gives the five clickable views
 * a debouncing listener that forwards to the activity's onClick. Those five views are kept so that
 * unbind can detach their listeners and clear every field; a second unbind throws.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.CircleImageView;

public class StudentInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private StudentInfoActivity target;
    /**
     * The five clickable views are kept only so that unbind can remove their listeners.
     */
    private View viewPhoneHistory;
    private View viewCall;
    private View viewClassGroup;
    private View viewWeek;
    private View viewMsg;

    @UiThread
    public StudentInfoActivity_ViewBinding(final StudentInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.mContentRV = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'mContentRV'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", RelativeLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.userHead = Utils.findRequiredViewAsType(source, R.id.ci_user_head, "field 'userHead'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
        // tv_class_group is both a field and a click target. It is found once as a View, then cast
        // and stored, and that same View gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_class_group, "field 'tv_class_group' and method 'onClick'");
        target.tv_class_group = Utils.castView(view, R.id.tv_class_group, "field 'tv_class_group'", TextView.class);
        this.viewClassGroup = view;
        // DebouncingOnClickListener drops further clicks on debounced views until the main thread
        // has posted its re-enable. The activity's ClickThrottle adds its own check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_week, "field 'tv_week' and method 'onClick'");
        target.tv_week = Utils.castView(view, R.id.tv_week, "field 'tv_week'", TextView.class);
        this.viewWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.view_root = Utils.findRequiredView(source, R.id.view_root, "field 'view_root'");
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        // tv_msg, iv_phone_history and tv_call are click targets only, with no matching field.
        view = Utils.findRequiredView(source, R.id.tv_msg, "method 'onClick'");
        this.viewMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_phone_history, "method 'onClick'");
        this.viewPhoneHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_call, "method 'onClick'");
        this.viewCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target once, so a second call finds null and throws, and the cleanup below works
        // on the local copy.
        StudentInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentRV = null;
        target.toolbar = null;
        target.headLayout = null;
        target.appBarLayout = null;
        target.userHead = null;
        target.userName = null;
        target.tv_class_group = null;
        target.tv_week = null;
        target.view_root = null;
        target.collapsingToolbarLayout = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // the activity through the forwarding listener.
        this.viewClassGroup.setOnClickListener(null);
        this.viewClassGroup = null;
        this.viewWeek.setOnClickListener(null);
        this.viewWeek = null;
        this.viewMsg.setOnClickListener(null);
        this.viewMsg = null;
        this.viewPhoneHistory.setOnClickListener(null);
        this.viewPhoneHistory = null;
        this.viewCall.setOnClickListener(null);
        this.viewCall = null;
    }
}
