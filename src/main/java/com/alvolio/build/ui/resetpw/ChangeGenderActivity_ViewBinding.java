/*
 * Connects ChangeGenderActivity to its layout. The constructor looks up the two check-mark images
 * into the activity's fields. It routes clicks on the two rows to the activity's onClick through
 * debouncing listeners, and keeps the row views so unbind can detach those listeners later. unbind
 * clears the fields and listeners, and a second call throws.
 */
package com.alvolio.build.ui.resetpw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class ChangeGenderActivity_ViewBinding implements Unbinder {
  private ChangeGenderActivity target;

  private View viewLlMan;

  private View viewLlWoman;

  @UiThread
  public ChangeGenderActivity_ViewBinding(final ChangeGenderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not an
    // ImageView, so a layout mismatch fails at bind time rather than on first use.
    target.iv_man_choose = Utils.findRequiredViewAsType(source, R.id.iv_man_choose, "field 'iv_man_choose'", ImageView.class);
    target.iv_woman_choose = Utils.findRequiredViewAsType(source, R.id.iv_woman_choose, "field 'iv_woman_choose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_man, "method 'onClick'");
    viewLlMan = view;
    // The listener closes over the constructor's target parameter, not the field, so it keeps
    // calling the activity until it is removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_woman, "method 'onClick'");
    viewLlWoman = view;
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
    ChangeGenderActivity target = this.target;
    // The first unbind nulls target, so any later call fails here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_man_choose = null;
    target.iv_woman_choose = null;

    viewLlMan.setOnClickListener(null);
    viewLlMan = null;
    viewLlWoman.setOnClickListener(null);
    viewLlWoman = null;
  }
}
