/*
 * Binds the title bar, the recycler and the empty-state view of the group clock list onto a
 * ClockListActivity, and clears all three fields again on unbind. Binding throws if any of the ids
 * is missing from the layout.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;

/**
 * 群打卡列表
 * */

public class ClockListActivity_ViewBinding implements Unbinder {
  private ClockListActivity target;

  @UiThread
  public ClockListActivity_ViewBinding(ClockListActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", BaseTitleBar.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockListActivity target = this.target;
    // A second call finds target already null and throws, since the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.recycler_view = null;
    target.rl_empty_view = null;
  }
}
