/*
 * Attaches MultiMsgSendActivity's four view fields, including the emoticon keyboard, to views
 * looked up by id in the given root view, following Butter Knife's Unbinder contract. Each lookup
 * fails if the view is missing or is not of the expected type.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.emoticonskeyboard.SimpleUserdefEmoticonsKeyBoard;

public class MultiMsgSendActivity_ViewBinding implements Unbinder {
  private MultiMsgSendActivity target;

  @UiThread
  public MultiMsgSendActivity_ViewBinding(MultiMsgSendActivity target, View source) {
    this.target = target;

    target.tv_all_user = Utils.findRequiredViewAsType(source, R.id.tv_all_user, "field 'tv_all_user'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiMsgSendActivity target = this.target;
    // Unbind works only once: it drops the target and nulls the fields, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_all_user = null;
    target.tv_tip = null;
    target.ll_content = null;
    target.ekBar = null;
  }
}
