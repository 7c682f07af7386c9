/*
 * Binds tv_title and ll_group to ConversationActivity and sends clicks on ll_group and ll_back to
 * its onClick through debouncing listeners. unbind clears the fields and the listeners, and throws
 * if called twice.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  private View llGroupView;

  private View llBackView;

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'll_group' and method 'onClick'");
    target.ll_group = Utils.castView(view, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    llGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_back is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationActivity target = this.target;
    // The target is nulled first, so a repeated unbind fails instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_group = null;

    llGroupView.setOnClickListener(null);
    llGroupView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
