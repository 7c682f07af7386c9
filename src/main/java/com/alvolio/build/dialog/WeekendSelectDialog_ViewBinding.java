/*
 * Connects a WeekendSelectDialog to its layout. The constructor finds the grid, title bar and
 * confirm text by id and assigns them to the dialog's fields, throwing if any is missing, and
 * unbind nulls them again. No listeners are registered here, because the dialog attaches its own
 * in onStart.
 */
package com.alvolio.build.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;

public class WeekendSelectDialog_ViewBinding implements Unbinder {
  private WeekendSelectDialog target;

  @UiThread
  public WeekendSelectDialog_ViewBinding(WeekendSelectDialog target, View source) {
    this.target = target;

    target.classContent = Utils.findRequiredViewAsType(source, R.id.gv_user, "field 'classContent'", GridView.class);
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekendSelectDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classContent = null;
    target.baseTitleBar = null;
    target.tv_confirm = null;
  }
}
