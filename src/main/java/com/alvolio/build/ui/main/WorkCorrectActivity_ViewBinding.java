/*
 * Binds WorkCorrectActivity's views and its three filter-label clicks from a source view, and
 * releases them on unbind.
 */
package com.alvolio.build.ui.main;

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

public class WorkCorrectActivity_ViewBinding implements Unbinder {
  private WorkCorrectActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View tvTypeView;

  private View tvClassView;

  private View tvClassWeekView;

  @UiThread
  public WorkCorrectActivity_ViewBinding(final WorkCorrectActivity target, View source) {
    this.target = target;

    View view;
    target.ll_select_root = Utils.findRequiredViewAsType(source, R.id.ll_select_root, "field 'll_select_root'", LinearLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'onClick'");
    target.tv_type = Utils.castView(view, R.id.tv_type, "field 'tv_type'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tv_class' and method 'onClick'");
    target.tv_class = Utils.castView(view, R.id.tv_class, "field 'tv_class'", TextView.class);
    tvClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class_week, "field 'tv_class_week' and method 'onClick'");
    target.tv_class_week = Utils.castView(view, R.id.tv_class_week, "field 'tv_class_week'", TextView.class);
    tvClassWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sfl_plan_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkCorrectActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds the views.
    target.ll_select_root = null;
    target.rv_content = null;
    target.tv_type = null;
    target.tv_class = null;
    target.tv_class_week = null;
    target.refreshLayout = null;

    // Removing the listeners drops their reference to the activity before the stored views are
    // released.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvClassView.setOnClickListener(null);
    tvClassView = null;
    tvClassWeekView.setOnClickListener(null);
    tvClassWeekView = null;
  }
}
