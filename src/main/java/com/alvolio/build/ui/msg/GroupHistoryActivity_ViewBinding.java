/*
 * Connects GroupHistoryActivity's title bar, list and refresh layout to their views in the given
 * source view, and routes clicks on rl_call to the activity's onClick. unbind releases those
 * fields and the click listener, and can run only once.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;

public class GroupHistoryActivity_ViewBinding implements Unbinder {
  private GroupHistoryActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View rlCallView;

  @UiThread
  public GroupHistoryActivity_ViewBinding(final GroupHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the view is absent or of another type.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", BaseTitleBar.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_call, "method 'onClick'");
    rlCallView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one tap opens
    // one member chooser.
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
    GroupHistoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.rv_content = null;
    target.srl_refresh = null;

    rlCallView.setOnClickListener(null);
    rlCallView = null;
  }
}
