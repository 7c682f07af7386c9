/*
 * Finds FeedbackActivity's view fields by id, forwards text changes in et_content to
 * onPasswordTextChanged, and undoes both in unbind. Each lookup is required, so a missing view
 * makes the constructor throw. unbind may run once: a second call finds target already null and
 * throws IllegalStateException.
 */
package com.alvolio.build.ui.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * The EditText and its watcher are kept so unbind can remove exactly the listener added here.
   */
  private View etContentView;

  private TextWatcher etContentTextWatcher;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onPasswordTextChanged'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    etContentView = view;
    // Only onTextChanged forwards to the activity, with start, before and count; the before and
    // after callbacks are left empty.
    etContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPasswordTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etContentTextWatcher);
    target.tv_feedback_count = Utils.findRequiredViewAsType(source, R.id.tv_feedback_count, "field 'tv_feedback_count'", TextView.class);
    target.tv_pic_count = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tv_pic_count'", TextView.class);
    target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    target.rv_pic_content = Utils.findRequiredViewAsType(source, R.id.rv_pic_content, "field 'rv_pic_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails the check above instead of
    // running again.
    this.target = null;

    target.et_content = null;
    target.tv_feedback_count = null;
    target.tv_pic_count = null;
    target.btn_commit = null;
    target.rv_pic_content = null;

    ((TextView) etContentView).removeTextChangedListener(etContentTextWatcher);
    etContentTextWatcher = null;
    etContentView = null;
  }
}
