/*
 * Assigns TestResultDetailActivity's swQuestion as a required SwitchView. unbind clears it and
 * rejects a second call.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.SwitchView;

public class TestResultDetailActivity_ViewBinding implements Unbinder {
  private TestResultDetailActivity target;

  @UiThread
  public TestResultDetailActivity_ViewBinding(TestResultDetailActivity target, View source) {
    this.target = target;

    target.swQuestion = Utils.findRequiredViewAsType(source, R.id.sw_question, "field 'swQuestion'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestResultDetailActivity target = this.target;
    // The null target marks bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swQuestion = null;
  }
}
