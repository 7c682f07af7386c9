/*
 * Connects a ServiceAddActivity instance to the views under a source view. It fills nine view
 * fields, sends clicks on the confirm and back views to target.onClick, and forwards onTextChanged
 * from five text inputs to matching target methods. Every view that gets a listener, and every
 * watcher, is kept in a field so unbind can detach exactly those listeners before dropping the
 * references. unbind may run only once per binding.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class ServiceAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value here marks the binding as
   * already released.
   */
  private ServiceAddActivity target;

  /**
   * Kept only so unbind can remove the click listener placed on the confirm view.
   */
  private View confirmView;

  private View pointView;

  /**
   * The watcher object itself is kept because removeTextChangedListener needs the same instance
   * that was added. The other four watcher fields follow the same rule.
   */
  private TextWatcher pointWatcher;

  private View followView;

  private TextWatcher followWatcher;

  private View targetView;

  private TextWatcher targetWatcher;

  private View completeView;

  private TextWatcher completeWatcher;

  private View remarkView;

  private TextWatcher remarkWatcher;

  /**
   * The back view has no field on the target, so this reference is the only way unbind can reach
   * its listener.
   */
  private View backView;

  @UiThread
  public ServiceAddActivity_ViewBinding(final ServiceAddActivity target, View source) {
    this.target = target;

    View view;
    target.tv_class_tip = Utils.findRequiredViewAsType(source, R.id.tv_class_tip, "field 'tv_class_tip'", TextView.class);
    target.tv_class_choose = Utils.findRequiredViewAsType(source, R.id.tv_class_choose, "field 'tv_class_choose'", TextView.class);
    target.tv_point_tip = Utils.findRequiredViewAsType(source, R.id.tv_point_tip, "field 'tv_point_tip'", TextView.class);
    // One lookup serves both the typed field and the click listener, so the field and the handler
    // always refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    confirmView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_point, "field 'et_point' and method 'onPointTextChanged'");
    target.et_point = Utils.castView(view, R.id.et_point, "field 'et_point'", EditText.class);
    pointView = view;
    // Only onTextChanged is forwarded, with its four arguments unchanged; the before and after
    // callbacks do nothing.
    pointWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPointTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pointWatcher);
    view = Utils.findRequiredView(source, R.id.et_follow, "field 'et_follow' and method 'onFollowTextChanged'");
    target.et_follow = Utils.castView(view, R.id.et_follow, "field 'et_follow'", EditText.class);
    followView = view;
    followWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onFollowTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(followWatcher);
    view = Utils.findRequiredView(source, R.id.et_service_target, "field 'et_service_target' and method 'onTargetTextChanged'");
    target.et_service_target = Utils.castView(view, R.id.et_service_target, "field 'et_service_target'", EditText.class);
    targetView = view;
    targetWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTargetTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(targetWatcher);
    view = Utils.findRequiredView(source, R.id.et_complete, "field 'et_complete' and method 'onCompleteTextChanged'");
    target.et_complete = Utils.castView(view, R.id.et_complete, "field 'et_complete'", EditText.class);
    completeView = view;
    completeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCompleteTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(completeWatcher);
    view = Utils.findRequiredView(source, R.id.et_remark, "field 'et_remark' and method 'onRemarkTextChanged'");
    target.et_remark = Utils.castView(view, R.id.et_remark, "field 'et_remark'", EditText.class);
    remarkView = view;
    remarkWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onRemarkTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(remarkWatcher);
    // Both back and confirm call the same target.onClick, which receives the clicked view and has
    // to tell the two apart.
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
    ServiceAddActivity target = this.target;
    // Clearing target first makes a second call throw here instead of failing later on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the activity from holding views after unbinding.
    target.tv_class_tip = null;
    target.tv_class_choose = null;
    target.tv_point_tip = null;
    target.tv_confirm = null;
    target.et_point = null;
    target.et_follow = null;
    target.et_service_target = null;
    target.et_complete = null;
    target.et_remark = null;

    // Each listener is removed before its fields are nulled. Removing a watcher after its field
    // was cleared would pass null and leave the original watcher attached.
    confirmView.setOnClickListener(null);
    confirmView = null;
    ((TextView) pointView).removeTextChangedListener(pointWatcher);
    pointWatcher = null;
    pointView = null;
    ((TextView) followView).removeTextChangedListener(followWatcher);
    followWatcher = null;
    followView = null;
    ((TextView) targetView).removeTextChangedListener(targetWatcher);
    targetWatcher = null;
    targetView = null;
    ((TextView) completeView).removeTextChangedListener(completeWatcher);
    completeWatcher = null;
    completeView = null;
    ((TextView) remarkView).removeTextChangedListener(remarkWatcher);
    remarkWatcher = null;
    remarkView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
