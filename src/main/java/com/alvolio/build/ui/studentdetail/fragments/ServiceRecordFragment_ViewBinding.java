/*
 * Finds the RecyclerView with id recycle_content in the given view, assigns it to a
 * ServiceRecordFragment, and clears that field again on unbind.
 */
package com.alvolio.build.ui.studentdetail.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class ServiceRecordFragment_ViewBinding implements Unbinder {
  private ServiceRecordFragment target;

  @UiThread
  public ServiceRecordFragment_ViewBinding(ServiceRecordFragment target, View source) {
    this.target = target;

    target.recycle_content = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'recycle_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceRecordFragment target = this.target;
    // Because target is cleared before the field, a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_content = null;
  }
}
