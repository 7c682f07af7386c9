/*
 * Butter Knife view binding for PhoneHistoryActivity: the constructor finds the recycle_history
 * RecyclerView in the root view and assigns it to the activity. unbind() clears it and throws if
 * called again.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class PhoneHistoryActivity_ViewBinding implements Unbinder {
  private PhoneHistoryActivity target;

  @UiThread
  public PhoneHistoryActivity_ViewBinding(PhoneHistoryActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a RecyclerView.
    target.recycle_history = Utils.findRequiredViewAsType(source, R.id.recycle_history, "field 'recycle_history'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneHistoryActivity target = this.target;
    // Clearing target first makes a repeated unbind() fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_history = null;
  }
}
