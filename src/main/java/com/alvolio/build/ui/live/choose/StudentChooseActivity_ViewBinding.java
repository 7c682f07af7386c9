/*
 * Connects StudentChooseActivity to its layout. The constructor looks up the list, title and
 * complete views by id into the activity's fields and routes clicks on the complete and back views
 * to the activity's onClick; unbind reverses all of it.
 */
package com.alvolio.build.ui.live.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class StudentChooseActivity_ViewBinding implements Unbinder {
  private StudentChooseActivity target;

  private View completeView;

  private View backView;

  @UiThread
  public StudentChooseActivity_ViewBinding(final StudentChooseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field or method when the layout
    // lacks that id.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'onClick'");
    target.tv_complete = Utils.castView(view, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    completeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks and then forwards the view to
    // onClick, which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    StudentChooseActivity target = this.target;
    // A second unbind throws because target was cleared by the first. Removing the listeners stops
    // the views from calling into the released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.tv_title = null;
    target.tv_complete = null;

    completeView.setOnClickListener(null);
    completeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
