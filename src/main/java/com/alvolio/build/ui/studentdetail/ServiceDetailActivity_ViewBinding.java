/*
 * Connects a ServiceDetailActivity to six required TextViews found under a source view. No
 * listeners are attached, so unbind only clears the target and nulls those six fields.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class ServiceDetailActivity_ViewBinding implements Unbinder {
  private ServiceDetailActivity target;

  @UiThread
  public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target, View source) {
    this.target = target;

    target.tv_class_choose = Utils.findRequiredViewAsType(source, R.id.tv_class_choose, "field 'tv_class_choose'", TextView.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.tv_remark_follow = Utils.findRequiredViewAsType(source, R.id.tv_remark_follow, "field 'tv_remark_follow'", TextView.class);
    target.tv_remark_target = Utils.findRequiredViewAsType(source, R.id.tv_remark_target, "field 'tv_remark_target'", TextView.class);
    target.tv_remark_reach = Utils.findRequiredViewAsType(source, R.id.tv_remark_reach, "field 'tv_remark_reach'", TextView.class);
    target.tv_remark_class = Utils.findRequiredViewAsType(source, R.id.tv_remark_class, "field 'tv_remark_class'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDetailActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_class_choose = null;
    target.tv_point = null;
    target.tv_remark_follow = null;
    target.tv_remark_target = null;
    target.tv_remark_reach = null;
    target.tv_remark_class = null;
  }
}
