/*
 * Assigns StudentOrderActivity's rv_content from the inflated layout. unbind clears it and throws
 * if called a second time.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class StudentOrderActivity_ViewBinding implements Unbinder {
  private StudentOrderActivity target;

  @UiThread
  public StudentOrderActivity_ViewBinding(StudentOrderActivity target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentOrderActivity target = this.target;
    // target doubles as the already-unbound flag, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
