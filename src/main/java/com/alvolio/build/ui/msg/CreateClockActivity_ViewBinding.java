/*
 * ButterKnife binder for CreateClockActivity. It assigns ten view fields on the activity. It
 * attaches TextWatchers to the title and content EditTexts that forward only onTextChanged to
 * onTitleTextChanged and onContentTextChanged. It routes clicks on four views (right toolbar text,
 * repeat row, time row, left toolbar image) to a single onClick. Each watched or clicked view is
 * kept in a private field together with its watcher, so unbind can detach the same instances
 * before dropping every reference.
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

public class CreateClockActivity_ViewBinding implements Unbinder {
  private CreateClockActivity target;

  /**
   * Kept alongside titleWatcher because removeTextChangedListener needs both the view and the
   * exact watcher instance that was added.
   */
  private View titleView;

  private TextWatcher titleWatcher;

  /**
   * Held only so unbind can clear its click listener; the activity keeps its own reference through
   * tool_right_txt.
   */
  private View rightTextView;

  private View repeatView;

  private View timeView;

  private View contentView;

  private TextWatcher contentWatcher;

  private View backView;

  @UiThread
  public CreateClockActivity_ViewBinding(final CreateClockActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the text-change callback, and the description
    // names both so a missing-view error points to each use.
    view = Utils.findRequiredView(source, R.id.et_title, "field 'et_title' and method 'onTitleTextChanged'");
    // castView checks that the view found above really is an EditText before it is stored on the
    // activity.
    target.et_title = Utils.castView(view, R.id.et_title, "field 'et_title'", EditText.class);
    titleView = view;
    // Only onTextChanged is forwarded; the activity is never told about beforeTextChanged or
    // afterTextChanged.
    titleWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTitleTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(titleWatcher);
    target.tv_title_count = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'tv_title_count'", TextView.class);
    target.tv_title_total = Utils.findRequiredViewAsType(source, R.id.tv_title_total, "field 'tv_title_total'", TextView.class);
    target.tv_clock_time = Utils.findRequiredViewAsType(source, R.id.tv_clock_time, "field 'tv_clock_time'", TextView.class);
    target.tv_clock_repeat = Utils.findRequiredViewAsType(source, R.id.tv_clock_repeat, "field 'tv_clock_repeat'", TextView.class);
    // tool_right_txt is both a stored field and a click target, so it takes the lookup-then-cast
    // path instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tool_right_txt, "field 'tool_right_txt' and method 'onClick'");
    target.tool_right_txt = Utils.castView(view, R.id.tool_right_txt, "field 'tool_right_txt'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as the title: the content EditText is stored on the activity and its edits
    // reach onContentTextChanged.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onContentTextChanged'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    contentView = view;
    contentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onContentTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentWatcher);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_content_count = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tv_content_count'", TextView.class);
    target.rv_pic_content = Utils.findRequiredViewAsType(source, R.id.rv_pic_content, "field 'rv_pic_content'", RecyclerView.class);
    // The repeat row, time row and back image are click targets only and are never stored on the
    // activity, so onClick has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_clock_repeat, "method 'onClick'");
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clock_time, "method 'onClick'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The left toolbar image also feeds the shared onClick; it is kept as backView only so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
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
    CreateClockActivity target = this.target;
    // Clearing target before the view fields makes a repeated unbind throw instead of running on
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases the view tree once the screen is torn down.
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

    ((TextView) titleView).removeTextChangedListener(titleWatcher);
    // Each retained view is dropped only after its watcher or click listener has been detached,
    // because that reference is needed to detach it.
    titleWatcher = null;
    titleView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    ((TextView) contentView).removeTextChangedListener(contentWatcher);
    contentWatcher = null;
    contentView = null;
    // The click-only rows are released in the same way: listener cleared first, then the
    // reference.
    repeatView.setOnClickListener(null);
    repeatView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
