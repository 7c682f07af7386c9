/*
 * Binds the fourteen views of the clock detail screen onto the fields of a ClockDetailActivity,
 * and releases them again on unbind. The constructor must run against the inflated layout before
 * any of those fields are read. unbind clears every field the constructor set, so the activity
 * holds no views after teardown.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.view.CircleImageView;

/**
 * 打卡详情
 * */

public class ClockDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. unbind checks it to tell a first call
   * from a repeated one.
   */
  private ClockDetailActivity target;

  @UiThread
  public ClockDetailActivity_ViewBinding(ClockDetailActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. If the id is
    // absent or the type differs, Butter Knife throws IllegalStateException naming the field in
    // the quoted text, so a layout change fails at bind time rather than as a later null.
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.civ_user_head, "field 'civ_user_head'", CircleImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
    target.tv_set_time = Utils.findRequiredViewAsType(source, R.id.tv_set_time, "field 'tv_set_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_clock_time = Utils.findRequiredViewAsType(source, R.id.tv_clock_time, "field 'tv_clock_time'", TextView.class);
    target.rl_choose_time = Utils.findRequiredViewAsType(source, R.id.rl_choose_time, "field 'rl_choose_time'", RelativeLayout.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", LinearLayout.class);
    target.rv_user_view = Utils.findRequiredViewAsType(source, R.id.rv_user_view, "field 'rv_user_view'", RecyclerView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.rv_pic_content = Utils.findRequiredViewAsType(source, R.id.rv_pic_content, "field 'rv_pic_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally and this.target cleared at once, so a second call fails on the
    // check instead of clearing the fields twice.
    ClockDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A new binding needs a matching line in
    // both places.
    target.baseTitleBar = null;
    target.civ_user_head = null;
    target.tv_teacher_name = null;
    target.tv_set_time = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_clock_time = null;
    target.rl_choose_time = null;
    target.ll_img = null;
    target.rv_user_view = null;
    target.tab_layout = null;
    target.iv_left = null;
    target.iv_right = null;
    target.rv_pic_content = null;
  }
}
