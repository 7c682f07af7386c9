/*
 * Connects InvisitListActivity to its layout. It finds the recycler view by id and stores it on
 * the activity, then sends clicks on the back and invite views to the activity's onClick. unbind
 * undoes all of this and may run only once.
 */
package com.alvolio.build.ui.live.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class InvisitListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private InvisitListActivity target;

  /**
   * Both clicked views are kept so unbind can remove their listeners.
   */
  private View viewIvBack;

  private View viewIvInvisit;

  @UiThread
  public InvisitListActivity_ViewBinding(final InvisitListActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive in quick
    // succession, so a double tap does not open the chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invisit, "method 'onClick'");
    viewIvInvisit = view;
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
    InvisitListActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvInvisit.setOnClickListener(null);
    viewIvInvisit = null;
  }
}
