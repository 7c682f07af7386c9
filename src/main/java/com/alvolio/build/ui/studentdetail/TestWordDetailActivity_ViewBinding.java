/*
 * Assigns TestWordDetailActivity's tvTitle, tvDesc and tvAffect from required TextViews in the
 * layout. unbind nulls them. A missing id or wrong view type fails at bind time.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class TestWordDetailActivity_ViewBinding implements Unbinder {
  private TestWordDetailActivity target;

  @UiThread
  public TestWordDetailActivity_ViewBinding(TestWordDetailActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvAffect = Utils.findRequiredViewAsType(source, R.id.tv_affect, "field 'tvAffect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestWordDetailActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind again throws instead of clearing
    // anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvAffect = null;
  }
}
