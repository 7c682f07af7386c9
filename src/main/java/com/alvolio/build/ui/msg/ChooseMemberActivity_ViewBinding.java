/*
 * Connects the annotated fields of ChooseMemberActivity to the views found under the given root.
 * Clicks on the back, select-all and next views go to its onClick through debouncing listeners.
 * The clicked views are kept in fields so that unbind can detach their listeners. The constructor
 * runs once per binding, and unbind clears the fields and listeners, throwing if it is called a
 * second time.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.SideBarView;

public class ChooseMemberActivity_ViewBinding implements Unbinder {
  private ChooseMemberActivity target;

  private View ivBackView;

  private View tvAllView;

  private View rlNextView;

  @UiThread
  public ChooseMemberActivity_ViewBinding(final ChooseMemberActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail immediately if a view is missing or has the wrong type, naming the
    // field in the message.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBarView.class);
    target.tv_letter_show = Utils.findRequiredViewAsType(source, R.id.tv_letter_show, "field 'tv_letter_show'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'onClick'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // rl_next is bound only for its click and has no field; onClick tells the three views apart by
    // id.
    view = Utils.findRequiredView(source, R.id.rl_next, "method 'onClick'");
    rlNextView = view;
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
    ChooseMemberActivity target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.sidebar = null;
    target.tv_letter_show = null;
    target.iv_back = null;
    target.search = null;
    target.tv_all = null;
    target.tv_next = null;
    target.refreshLayout = null;

    // The listeners are detached so the views stop calling into the unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    rlNextView.setOnClickListener(null);
    rlNextView = null;
  }
}
