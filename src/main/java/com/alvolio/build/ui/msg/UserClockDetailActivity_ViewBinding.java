/*
 * ButterKnife binder that looks up five views of UserClockDetailActivity by id when constructed
 * and nulls them on unbind. It sets no listeners, so unbinding only clears fields. A second unbind
 * call throws.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.view.CircleImageView;

public class UserClockDetailActivity_ViewBinding implements Unbinder {
  private UserClockDetailActivity target;

  @UiThread
  public UserClockDetailActivity_ViewBinding(UserClockDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails straight away if the id is missing or the view has another type, so the
    // layout must contain all five views.
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.civ_user_head, "field 'civ_user_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_set_time = Utils.findRequiredViewAsType(source, R.id.tv_set_time, "field 'tv_set_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserClockDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so any later unbind call reaches the guard above and throws.
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbind.
    target.baseTitleBar = null;
    target.civ_user_head = null;
    target.tv_name = null;
    target.tv_set_time = null;
    target.tv_content = null;
  }
}
