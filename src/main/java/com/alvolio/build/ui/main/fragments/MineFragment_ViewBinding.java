/*
 * Binds MineFragment's profile views by id. Clicks on the avatar, the logout button and the
 * reset-password text all go to the fragment's single onClick method, which dispatches on the view
 * id. Each clickable view is kept in its own field so unbind can detach its listener. unbind
 * clears the fragment's fields and listeners and may run only once.
 */
package com.alvolio.build.ui.main.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Held only so that unbind can remove the listener; the avatar is both a bound field and a click
   * target.
   */
  private View headView;

  private View logoutView;

  private View resetPasswdView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, and castView checks the
    // type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.cir_user_head, "field 'cir_user_head' and method 'onClick'");
    target.cir_user_head = Utils.castView(view, R.id.cir_user_head, "field 'cir_user_head'", CircleImageView.class);
    headView = view;
    // DebouncingOnClickListener filters repeated clicks before doClick runs, and the fragment's
    // onClick adds its own ClickThrottle check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_role = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tv_role'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // The logout and reset-password views have no field in the fragment; only this binding holds
    // them.
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_passwd, "method 'onClick'");
    resetPasswdView = view;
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
    MineFragment target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cir_user_head = null;
    target.tv_user_name = null;
    target.tv_sex = null;
    target.tv_role = null;
    target.tv_phone = null;
    target.tv_version = null;

    // Each listener holds target, so removing them stops clicks from reaching the fragment after
    // its view is gone.
    headView.setOnClickListener(null);
    headView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    resetPasswdView.setOnClickListener(null);
    resetPasswdView = null;
  }
}
