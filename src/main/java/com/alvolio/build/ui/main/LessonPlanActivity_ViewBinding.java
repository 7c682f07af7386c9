/*
 * Connects LessonPlanActivity's four annotated view fields to views found in a source view, and
 * sends taps on the class and week headers to its onClick. The constructor must run before the
 * activity touches those fields; unbind nulls them and removes the click listeners, and may run
 * only once.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LessonPlanActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private LessonPlanActivity target;

    /**
     * Kept so unbind can remove the click listeners it added.
     */
    private View viewTvClass;
    private View viewTvClassWeek;

    @UiThread
    public LessonPlanActivity_ViewBinding(final LessonPlanActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type makes the lookup throw; the quoted text names
        // the field in that error.
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.ll_select_root = Utils.findRequiredViewAsType(source, R.id.ll_select_root, "field 'll_select_root'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_class, "field 'tv_class' and method 'onClick'");
        target.tv_class = Utils.castView(view, R.id.tv_class, "field 'tv_class'", TextView.class);
        viewTvClass = view;
        // The debouncing listener drops a click that follows too closely after another one, then
        // forwards the rest to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_class_week, "field 'tv_class_week' and method 'onClick'");
        target.tv_class_week = Utils.castView(view, R.id.tv_class_week, "field 'tv_class_week'", TextView.class);
        viewTvClassWeek = view;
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
        LessonPlanActivity target = this.target;
        // A second unbind throws instead of failing quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
        target.ll_select_root = null;
        target.tv_class = null;
        target.tv_class_week = null;

        viewTvClass.setOnClickListener(null);
        viewTvClass = null;
        viewTvClassWeek.setOnClickListener(null);
        viewTvClassWeek = null;
    }
}
