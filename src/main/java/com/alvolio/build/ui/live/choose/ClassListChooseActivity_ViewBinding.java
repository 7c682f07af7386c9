/*
 * Connects the activity's list and text fields to their layout views and sends clicks on the back
 * view to its onClick method through a debouncing listener. The constructor does all the lookups
 * and fails if a required view id is missing. unbind releases the fields and the listener, and it
 * works only once.
 */
package com.alvolio.build.ui.live.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class ClassListChooseActivity_ViewBinding implements Unbinder {
  private ClassListChooseActivity target;

  private View backView;

  @UiThread
  public ClassListChooseActivity_ViewBinding(final ClassListChooseActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    ClassListChooseActivity target = this.target;
    // A second unbind call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.et_title = null;

    // The stored back view lets its listener be removed, so it no longer calls into the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
