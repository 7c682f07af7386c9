/*
 * Binds the five view fields of a MultiCallActivity to views looked up by id under a given root
 * view, and clears those fields again on unbind.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class MultiCallActivity_ViewBinding implements Unbinder {
  private MultiCallActivity activity;

  /**
   * Each lookup uses findRequiredViewAsType, which throws when the id is missing or the view is of
   * another type. The layout must therefore hold all five views with these types.
   */
  @UiThread
  public MultiCallActivity_ViewBinding(MultiCallActivity target, View source) {
    this.activity = target;
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiCallActivity target = this.activity;
    // unbind may run only once per binding. The first call nulls the activity reference, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    target.ll_container = null;
    target.tv_title = null;
    target.iv_add = null;
    target.iv_back = null;
    target.iv_bg = null;
  }
}
