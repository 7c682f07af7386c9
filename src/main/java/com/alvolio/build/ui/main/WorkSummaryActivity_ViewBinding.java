/*
 * Connects WorkSummaryActivity to its layout. The constructor looks up each required view in
 * source, assigns it to the activity's field, and attaches click handlers that forward to the
 * activity's onClick. The clickable views are also kept here so unbind can detach their listeners.
 * unbind clears every field and listener, and it may succeed only once per binding.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.CircleImageView;

public class WorkSummaryActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives views and clicks. unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private WorkSummaryActivity target;

  /**
   * The six clickable views are held so unbind can clear exactly those listeners.
   */
  private View viewChooseTime;

  private View viewCheckMore;

  private View viewTotalTime;

  private View viewAverageTime;

  private View viewBack;

  private View viewGood;

  @UiThread
  public WorkSummaryActivity_ViewBinding(final WorkSummaryActivity target, View source) {
    this.target = target;

    View view;
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.tv_average = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tv_average'", TextView.class);
    target.tv_good = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tv_good'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.tv_activity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tv_activity'", TextView.class);
    target.tv_work_total = Utils.findRequiredViewAsType(source, R.id.tv_work_total, "field 'tv_work_total'", TextView.class);
    target.tv_correct = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tv_correct'", TextView.class);
    // tv_choose_time is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_choose_time, "field 'tv_choose_time' and method 'onClick'");
    target.tv_choose_time = Utils.castView(view, R.id.tv_choose_time, "field 'tv_choose_time'", TextView.class);
    viewChooseTime = view;
    // DebouncingOnClickListener adds ButterKnife's own debouncing in front of the activity's
    // fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_down_one = Utils.findRequiredViewAsType(source, R.id.iv_down_one, "field 'iv_down_one'", ImageView.class);
    target.iv_down_two = Utils.findRequiredViewAsType(source, R.id.iv_down_two, "field 'iv_down_two'", ImageView.class);
    target.iv_down_three = Utils.findRequiredViewAsType(source, R.id.iv_down_three, "field 'iv_down_three'", ImageView.class);
    target.ll_activity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);
    target.ll_rank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'll_rank'", LinearLayout.class);
    target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.civ_user_head, "field 'civ_user_head'", CircleImageView.class);
    // These views have no field and are found only to attach a listener. All of them route to the
    // same onClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_check_more, "method 'onClick'");
    viewCheckMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_total_time, "method 'onClick'");
    viewTotalTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_average_time, "method 'onClick'");
    viewAverageTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_good, "method 'onClick'");
    viewGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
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
    WorkSummaryActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_total_time = null;
    target.tv_average = null;
    target.tv_good = null;
    target.tv_msg = null;
    target.tv_activity = null;
    target.tv_work_total = null;
    target.tv_correct = null;
    target.tv_choose_time = null;
    target.iv_down_one = null;
    target.iv_down_two = null;
    target.iv_down_three = null;
    target.ll_activity = null;
    target.ll_rank = null;
    target.civ_user_head = null;

    viewChooseTime.setOnClickListener(null);
    viewChooseTime = null;
    viewCheckMore.setOnClickListener(null);
    viewCheckMore = null;
    viewTotalTime.setOnClickListener(null);
    viewTotalTime = null;
    viewAverageTime.setOnClickListener(null);
    viewAverageTime = null;
    viewGood.setOnClickListener(null);
    viewGood = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
