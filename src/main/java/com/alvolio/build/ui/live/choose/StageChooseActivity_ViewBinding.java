/*
 * Binds StageChooseActivity's fields to the views in its layout and routes the back and complete
 * clicks to its onClick. The constructor looks up each required view by id and stores the two
 * clickable views. unbind then nulls the fields and detaches those listeners so that the views no
 * longer reference the activity.
 */
package com.alvolio.build.ui.live.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class StageChooseActivity_ViewBinding implements Unbinder {
  private StageChooseActivity target;

  /**
   * Kept only so that unbind can remove the listener it set.
   */
  private View tvCompleteView;

  private View ivBackView;

  @UiThread
  public StageChooseActivity_ViewBinding(final StageChooseActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.cb_all_select = Utils.findRequiredViewAsType(source, R.id.cb_all_select, "field 'cb_all_select'", CheckBox.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.ll_all_check = Utils.findRequiredViewAsType(source, R.id.ll_all_check, "field 'll_all_check'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the current one
    // has been handled, so a double tap doesn't run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    tvCompleteView = view;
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
    StageChooseActivity target = this.target;
    // A second call to unbind fails fast, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_title = null;
    target.cb_all_select = null;
    target.recycler_view = null;
    target.ll_all_check = null;

    // Removing the listeners breaks the reference from these views back to the activity through
    // the anonymous listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
