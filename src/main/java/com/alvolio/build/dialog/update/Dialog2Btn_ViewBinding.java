/*
 * Links Dialog2Btn's four view fields to views found by id in the inflated layout and attaches
 * click listeners on both buttons that forward to Dialog2Btn.onClick. unbind undoes this by
 * clearing the fields and listeners and marking the binding cleared, so it can run only once.
 */
package com.alvolio.build.dialog.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class Dialog2Btn_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private Dialog2Btn target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View leftBtnView;

  private View rightBtnView;

  @UiThread
  public Dialog2Btn_ViewBinding(Dialog2Btn target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails with an error naming the field given in the
    // description string.
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.dialog_two_btn_msg, "field 'msgTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_two_btn_title, "field 'titleTv'", TextView.class);
    // Looked up once and then cast, so the same view serves both as the field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.dialog_two_btn_left, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = Utils.castView(view, R.id.dialog_two_btn_left, "field 'leftBtn'", Button.class);
    leftBtnView = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_two_btn_right, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.dialog_two_btn_right, "field 'rightBtn'", Button.class);
    rightBtnView = view;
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
    Dialog2Btn target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTv = null;
    target.titleTv = null;
    target.leftBtn = null;
    target.rightBtn = null;

    // Removing the listeners drops the anonymous objects that hold the dialog.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
