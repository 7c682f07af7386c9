/*
 * Connects ContactGroupDialog's annotated view fields to views found in the source view, using
 * ButterKnife. A missing or mistyped view makes binding fail. unbind clears the three fields and
 * the target reference, and works only once.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class ContactGroupDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the bindings as cleared.
   */
  private ContactGroupDialog target;

  @UiThread
  public ContactGroupDialog_ViewBinding(ContactGroupDialog target, View source) {
    this.target = target;

    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactGroupDialog target = this.target;
    // A repeated unbind call throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_complete = null;
    target.rv_content = null;
    target.iv_back = null;
  }
}
