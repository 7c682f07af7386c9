/*
 * Assigns HistoryMultiClearActivity's title bar and clear button from the source view, throwing
 * with the field's name if either is missing or of another type. unbind nulls both fields and
 * clears the target, so a second unbind throws rather than repeating.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;

public class HistoryMultiClearActivity_ViewBinding implements Unbinder {
  private HistoryMultiClearActivity target;

  @UiThread
  public HistoryMultiClearActivity_ViewBinding(HistoryMultiClearActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", BaseTitleBar.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryMultiClearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tv_clear = null;
  }
}
