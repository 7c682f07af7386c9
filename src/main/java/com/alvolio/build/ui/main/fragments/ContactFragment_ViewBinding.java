/*
 * Looks up, by id in the inflated root, each view that ContactFragment's @BindView fields name and
 * stores it in that field; unbind sets the same fields back to null. Both sets must match the
 * annotated fields in ContactFragment.
 */
package com.alvolio.build.ui.main.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.SideBarView;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * findRequiredViewAsType throws when an id is missing from the layout or the view has another
   * type, so a layout change shows up here.
   */
  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBarView.class);
    target.tv_letter_show = Utils.findRequiredViewAsType(source, R.id.tv_letter_show, "field 'tv_letter_show'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
    target.tv_call_tip = Utils.findRequiredViewAsType(source, R.id.tv_call_tip, "field 'tv_call_tip'", TextView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // The target is released on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.sidebar = null;
    target.tv_letter_show = null;
    target.search = null;
    target.tv_group = null;
    target.tv_call_tip = null;
    target.iv_add = null;
    target.refreshLayout = null;
  }
}
