/*
 * Connects a PrivateTipDialog to its inflated layout. The constructor looks up the message, title
 * and two button views by id and stores them in the dialog's fields. It also routes both button
 * clicks to the dialog's onClick, and unbind reverses all of this. A missing required view makes
 * the lookup throw, so the layout must contain all four ids.
 */
package com.alvolio.build.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class PrivateTipDialog_ViewBinding implements Unbinder {
  private PrivateTipDialog target;

  /**
   * The button views are kept here so unbind can detach their listeners after the dialog's own
   * fields are cleared.
   */
  private View leftBtnView;

  private View rightBtnView;

  @UiThread
  public PrivateTipDialog_ViewBinding(PrivateTipDialog target, View source) {
    this.target = target;

    target.msgTv = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'msgTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_btn_left, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = Utils.castView(view, R.id.dialog_btn_left, "field 'leftBtn'", Button.class);
    leftBtnView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_right, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.dialog_btn_right, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateTipDialog target = this.target;
    // unbind may run only once, because target is nulled on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTv = null;
    target.titleTv = null;
    target.leftBtn = null;
    target.rightBtn = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
