/*
 * Connects MemberRecordActivity's three view fields to views found by id in the given root view,
 * following Butter Knife's Unbinder contract. The constructor fills the fields and fails if a
 * required view is missing or has the wrong type, and unbind clears them.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;

public class MemberRecordActivity_ViewBinding implements Unbinder {
  private MemberRecordActivity target;

  @UiThread
  public MemberRecordActivity_ViewBinding(MemberRecordActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", BaseTitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRecordActivity target = this.target;
    // A second unbind call throws, because the first call dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.mRefreshLayout = null;
    target.recycler_view = null;
  }
}
