/*
 * Connects ChooseTeacherActivity's view fields to views found by id under a source view, and sends
 * clicks on the back and complete views to its onClick. unbind undoes this. The constructor
 * requires every view it looks up to exist and have the expected type. unbind may run only once.
 */
package com.alvolio.build.ui.live.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.SideBarView;

public class ChooseTeacherActivity_ViewBinding implements Unbinder {
    
    private ChooseTeacherActivity target;
    /**
     * Kept only so that unbind can remove the click listeners.
     */
    private       View                                       viewTvComplete;
    private       View                                       viewIvBack;
    
    @UiThread
    public ChooseTeacherActivity_ViewBinding(final ChooseTeacherActivity target, View source) {
        this.target = target;
        
        View view;
        // The description string goes into the exception thrown when the view is missing or has
        // the wrong type.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBarView.class);
        target.tv_letter_show = Utils.findRequiredViewAsType(source, R.id.tv_letter_show, "field 'tv_letter_show'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        viewIvBack = view;
        // This click filter runs before onClick's own ClickThrottle check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // The complete view has no field. Only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
        viewTvComplete = view;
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
        ChooseTeacherActivity target = this.target;
        // A second unbind throws, because target is set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.recycler_view = null;
        target.sidebar = null;
        target.tv_letter_show = null;
        target.iv_back = null;
        target.search = null;
        target.refreshLayout = null;
        
        // Clearing the listeners stops the views from holding the activity through the click
        // callbacks.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvComplete.setOnClickListener(null);
        viewTvComplete = null;
    }
}
