/*
 * Binds SelectDateActivity's calendar view from the inflated layout into cvDateSelect, failing if
 * it is missing or of a different type. unbind clears the field again, and a second unbind throws
 * because the target is already null.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.CalendarView;

public class SelectDateActivity_ViewBinding implements Unbinder {
  private SelectDateActivity target;

  @UiThread
  public SelectDateActivity_ViewBinding(SelectDateActivity target, View source) {
    this.target = target;

    target.cvDateSelect = Utils.findRequiredViewAsType(source, R.id.cv_date_select, "field 'cvDateSelect'", CalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvDateSelect = null;
  }
}
