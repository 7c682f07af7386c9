/*
 * Connects a ClockEditActivity to its edit layout and fills ten view fields. Text changes in the
 * title and content boxes go to onTitleTextChanged and onContentTextChanged. Taps on five views
 * all go to the single onClick method, which must tell them apart by the view passed in. The views
 * that carry listeners are also kept in private fields, so unbind can detach exactly what the
 * constructor attached. Construction must follow layout inflation, and unbind may be called only
 * once.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

/**
 * 编辑打卡
 * */

public class ClockEditActivity_ViewBinding implements Unbinder {
  private ClockEditActivity target;

  /**
   * These hold the listener-carrying views and the watchers added to them. unbind needs these
   * exact instances, because removeTextChangedListener removes only the same watcher object that
   * was added.
   */
  private View etTitleView;
  private TextWatcher titleWatcher;
  private View toolRightView;
  private View etContentView;
  private TextWatcher contentWatcher;
  private View clockRepeatView;
  private View clockTimeView;
  private View toolLeftView;
  private View closeView;

  @UiThread
  public ClockEditActivity_ViewBinding(final ClockEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fetches the view without a cast, so the same reference can be cast into the
    // field and also given a listener. The quoted text names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.et_title, "field 'et_title' and method 'onTitleTextChanged'");
    target.et_title = Utils.castView(view, R.id.et_title, "field 'et_title'", EditText.class);
    etTitleView = view;
    // Only onTextChanged forwards to the activity, passing the text, start, before and count
    // values unchanged. The before and after callbacks are left empty.
    titleWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTitleTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(titleWatcher);
    target.tv_title_count = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'tv_title_count'", TextView.class);
    target.tv_title_total = Utils.findRequiredViewAsType(source, R.id.tv_title_total, "field 'tv_title_total'", TextView.class);
    target.tv_clock_time = Utils.findRequiredViewAsType(source, R.id.tv_clock_time, "field 'tv_clock_time'", TextView.class);
    target.tv_clock_repeat = Utils.findRequiredViewAsType(source, R.id.tv_clock_repeat, "field 'tv_clock_repeat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_right_txt, "field 'tool_right_txt' and method 'onClick'");
    target.tool_right_txt = Utils.castView(view, R.id.tool_right_txt, "field 'tool_right_txt'", TextView.class);
    toolRightView = view;
    // Clicks go through DebouncingOnClickListener, which drops a tap arriving before the previous
    // one has been handled. A quick double tap here therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onContentTextChanged'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    etContentView = view;
    contentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onContentTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(contentWatcher);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_content_count = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tv_content_count'", TextView.class);
    target.rv_pic_content = Utils.findRequiredViewAsType(source, R.id.rv_pic_content, "field 'rv_pic_content'", RecyclerView.class);
    // The remaining four views are bound only for clicks and have no activity field. Keeping them
    // in this binding is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.rl_clock_repeat, "method 'onClick'");
    clockRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clock_time, "method 'onClick'");
    clockTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    closeView = view;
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
    // The target is taken and cleared before any other work, so a repeated call throws at the
    // check rather than touching released views.
    ClockEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are cleared first. The listener teardown below uses this binding's own view
    // references, not these fields, so the order between the two blocks does not matter.
    target.et_title = null;
    target.tv_title_count = null;
    target.tv_title_total = null;
    target.tv_clock_time = null;
    target.tv_clock_repeat = null;
    target.tool_right_txt = null;
    target.et_content = null;
    target.ll_content = null;
    target.tv_content_count = null;
    target.rv_pic_content = null;

    ((TextView) etTitleView).removeTextChangedListener(titleWatcher);
    titleWatcher = null;
    etTitleView = null;
    // Each click listener is reset to null on its view before the reference is dropped. Dropping
    // the reference first would leave the listener attached and still calling into the activity.
    toolRightView.setOnClickListener(null);
    toolRightView = null;
    ((TextView) etContentView).removeTextChangedListener(contentWatcher);
    contentWatcher = null;
    etContentView = null;
    clockRepeatView.setOnClickListener(null);
    clockRepeatView = null;
    clockTimeView.setOnClickListener(null);
    clockTimeView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
