/*
 * Assigns StudentTestResultActivity's ll_child_info and tvTest from the inflated layout. unbind
 * nulls both fields. Each view is required, so a missing id or wrong type fails at bind time, and
 * a second unbind throws.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class StudentTestResultActivity_ViewBinding implements Unbinder {
  private StudentTestResultActivity target;

  @UiThread
  public StudentTestResultActivity_ViewBinding(StudentTestResultActivity target, View source) {
    this.target = target;

    target.ll_child_info = Utils.findRequiredViewAsType(source, R.id.ll_child_info, "field 'll_child_info'", LinearLayout.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentTestResultActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_child_info = null;
    target.tvTest = null;
  }
}
