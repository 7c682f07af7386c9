/*
 * Attaches the title bar and recycler of the clock record layout to a ClockRecordActivity, and
 * nulls both fields on unbind. Binding fails at once, naming the quoted field, if either view is
 * missing.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;

/**
 * 打卡记录
 * */

public class ClockRecordActivity_ViewBinding implements Unbinder {
  private ClockRecordActivity target;

  @UiThread
  public ClockRecordActivity_ViewBinding(ClockRecordActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", BaseTitleBar.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockRecordActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.recycler_view = null;
  }
}
