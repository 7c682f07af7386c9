/*
 * Assigns a ConfirmDialog's annotated fields from views found in its inflated layout and routes
 * clicks on both buttons to its onClick, and unbind undoes all of this.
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

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View leftBtnView;

  private View rightBtnView;

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change shows up here at bind time.
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'msgTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_btn_left, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = Utils.castView(view, R.id.dialog_btn_left, "field 'leftBtn'", Button.class);
    // Kept so that unbind can remove the click listener set below.
    leftBtnView = view;
    // DebouncingOnClickListener drops a rapid repeat click before it calls the dialog's onClick,
    // which picks its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_right, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.dialog_btn_right, "field 'rightBtn'", Button.class);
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
    ConfirmDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTv = null;
    target.titleTv = null;
    target.leftBtn = null;
    target.rightBtn = null;

    // Removing the listeners drops the references that these anonymous classes hold to the dialog.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
