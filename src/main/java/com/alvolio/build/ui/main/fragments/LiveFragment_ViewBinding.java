/*
 * Fills LiveFragment's view fields from the inflated layout and sends clicks on the five tab views
 * to LiveFragment.onClick through debouncing listeners. The constructor fills the fields and keeps
 * each tab view in a field of its own. unbind may run only once: it nulls the fragment's fields
 * and then removes the tab listeners through those kept views.
 */
package com.alvolio.build.ui.main.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  /**
   * These hold the tab views that get listeners in the constructor, so unbind can still remove the
   * listeners after the fragment's own fields are nulled.
   */
  private View view2131297238;

  private View view2131297191;

  private View view2131297239;

  private View view2131297291;

  private View view2131297235;

  @UiThread
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the layout has no view with that id or the view has another
    // type, so the layout must keep all eight ids.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
    // Each tab view is looked up once and used three ways: cast into the fragment field, kept
    // here, and given a listener that calls target.onClick.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'onClick'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    view2131297238 = view;
    // The debouncing listener skips a click that comes too soon after a previous one, and
    // LiveFragment.onClick then applies ClickThrottle as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'tv_mine' and method 'onClick'");
    target.tv_mine = Utils.castView(view, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_living, "field 'tv_living' and method 'onClick'");
    target.tv_living = Utils.castView(view, R.id.tv_living, "field 'tv_living'", TextView.class);
    view2131297239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_un_live, "field 'tv_un_live' and method 'onClick'");
    target.tv_un_live = Utils.castView(view, R.id.tv_un_live, "field 'tv_un_live'", TextView.class);
    view2131297291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_record, "field 'tv_live_record' and method 'onClick'");
    target.tv_live_record = Utils.castView(view, R.id.tv_live_record, "field 'tv_live_record'", TextView.class);
    view2131297235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.rl_empty_view = null;
    target.tv_all = null;
    target.tv_mine = null;
    target.tv_living = null;
    target.tv_un_live = null;
    target.tv_live_record = null;
    target.refreshLayout = null;

    // Listeners are removed through the kept references because the fragment's TextView fields
    // were nulled above.
    view2131297238.setOnClickListener(null);
    view2131297238 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
    view2131297239.setOnClickListener(null);
    view2131297239 = null;
    view2131297291.setOnClickListener(null);
    view2131297291 = null;
    view2131297235.setOnClickListener(null);
    view2131297235 = null;
  }
}
