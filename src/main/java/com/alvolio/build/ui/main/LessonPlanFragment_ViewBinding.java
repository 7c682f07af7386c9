/*
 * Fills the fragment's four view fields from the inflated layout and sends clicks on both filter
 * texts to its onClick. Unbind clears those fields and removes the click listeners.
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

public class LessonPlanFragment_ViewBinding implements Unbinder {
  private LessonPlanFragment target;

  private View tvClassView;
  private View tvClassWeekView;

  @UiThread
  public LessonPlanFragment_ViewBinding(final LessonPlanFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has the wrong type.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.ll_select_root = Utils.findRequiredViewAsType(source, R.id.ll_select_root, "field 'll_select_root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tv_class' and method 'onClick'");
    target.tv_class = Utils.castView(view, R.id.tv_class, "field 'tv_class'", TextView.class);
    // The view is kept so unbind can remove its listener.
    tvClassView = view;
    // The debouncing listener drops clicks that come too quickly after one just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class_week, "field 'tv_class_week' and method 'onClick'");
    target.tv_class_week = Utils.castView(view, R.id.tv_class_week, "field 'tv_class_week'", TextView.class);
    tvClassWeekView = view;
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
    LessonPlanFragment target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.ll_select_root = null;
    target.tv_class = null;
    target.tv_class_week = null;

    // Removing the listener lets the view stop referring to the fragment.
    tvClassView.setOnClickListener(null);
    tvClassView = null;
    tvClassWeekView.setOnClickListener(null);
    tvClassWeekView = null;
  }
}
