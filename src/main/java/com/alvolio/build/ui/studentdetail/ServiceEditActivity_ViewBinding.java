/*
 * Binds the ServiceEditActivity's views to its fields and wires their listeners, then undoes all
 * of that in unbind. The constructor looks up each required view in source by id and stores it on
 * the target. For every view that gets a listener, it also keeps its own reference to the view and
 * to the listener. Clicks on tv_confirm and iv_back both go to target.onClick, and each of the
 * five EditTexts forwards only onTextChanged to its own target method. unbind may run once, after
 * the constructor, and detaches exactly the listeners the constructor attached.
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

public class ServiceEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ServiceEditActivity target;

  /**
   * Private copies of the listener-bearing views are needed because unbind nulls the target's
   * fields before it detaches listeners.
   */
  private View viewTvConfirm;

  private View viewEtPoint;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener only removes the
   * exact object that was added.
   */
  private TextWatcher viewEtPointTextWatcher;

  private View viewEtFollow;

  private TextWatcher viewEtFollowTextWatcher;

  private View viewEtServiceTarget;

  private TextWatcher viewEtServiceTargetTextWatcher;

  private View viewEtComplete;

  private TextWatcher viewEtCompleteTextWatcher;

  private View viewEtRemark;

  private TextWatcher viewEtRemarkTextWatcher;

  /**
   * iv_back has no field on the target, so this is the only reference unbind can use to clear its
   * click listener.
   */
  private View viewIvBack;

  @UiThread
  public ServiceEditActivity_ViewBinding(final ServiceEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent from source or the view
    // is not a TextView. The quoted description is what names the binding in that error.
    target.tv_class_tip = Utils.findRequiredViewAsType(source, R.id.tv_class_tip, "field 'tv_class_tip'", TextView.class);
    target.tv_class_choose = Utils.findRequiredViewAsType(source, R.id.tv_class_choose, "field 'tv_class_choose'", TextView.class);
    target.tv_point_tip = Utils.findRequiredViewAsType(source, R.id.tv_point_tip, "field 'tv_point_tip'", TextView.class);
    // A single lookup into the shared local view serves both the field assignment and the
    // listener. castView then checks the type separately.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    viewTvConfirm = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap on confirm reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_point, "field 'et_point' and method 'onPointTextChanged'");
    target.et_point = Utils.castView(view, R.id.et_point, "field 'et_point'", EditText.class);
    viewEtPoint = view;
    // Only onTextChanged forwards, and it passes the arguments through unchanged. For example,
    // typing one character at index 3 arrives as start 3, before 0, count 1.
    viewEtPointTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtPointTextWatcher);
    // This follows the same pattern as et_point: look up, cast, keep the view, then attach a
    // watcher that forwards to onFollowTextChanged.
    view = Utils.findRequiredView(source, R.id.et_follow, "field 'et_follow' and method 'onFollowTextChanged'");
    target.et_follow = Utils.castView(view, R.id.et_follow, "field 'et_follow'", EditText.class);
    viewEtFollow = view;
    viewEtFollowTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtFollowTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_service_target, "field 'et_service_target' and method 'onTargetTextChanged'");
    target.et_service_target = Utils.castView(view, R.id.et_service_target, "field 'et_service_target'", EditText.class);
    viewEtServiceTarget = view;
    viewEtServiceTargetTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtServiceTargetTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_complete, "field 'et_complete' and method 'onCompleteTextChanged'");
    target.et_complete = Utils.castView(view, R.id.et_complete, "field 'et_complete'", EditText.class);
    viewEtComplete = view;
    viewEtCompleteTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtCompleteTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_remark, "field 'et_remark' and method 'onRemarkTextChanged'");
    target.et_remark = Utils.castView(view, R.id.et_remark, "field 'et_remark'", EditText.class);
    viewEtRemark = view;
    viewEtRemarkTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtRemarkTextWatcher);
    // iv_back is bound only to the method, so there is no cast and no target field. Because it
    // shares onClick with tv_confirm, onClick has to tell the two apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    ServiceEditActivity target = this.target;
    // A second unbind, or one after the target was cleared, throws here instead of failing on null
    // views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields keeps the activity from using the views once the bindings are cleared.
    target.tv_class_tip = null;
    target.tv_class_choose = null;
    target.tv_point_tip = null;
    target.tv_confirm = null;
    target.et_point = null;
    target.et_follow = null;
    target.et_service_target = null;
    target.et_complete = null;
    target.et_remark = null;

    // Listeners are detached through the private copies, since the target's fields were already
    // nulled above. Each watcher is removed before its reference is dropped.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    ((TextView) viewEtPoint).removeTextChangedListener(viewEtPointTextWatcher);
    viewEtPointTextWatcher = null;
    viewEtPoint = null;
    ((TextView) viewEtFollow).removeTextChangedListener(viewEtFollowTextWatcher);
    viewEtFollowTextWatcher = null;
    viewEtFollow = null;
    ((TextView) viewEtServiceTarget).removeTextChangedListener(viewEtServiceTargetTextWatcher);
    viewEtServiceTargetTextWatcher = null;
    viewEtServiceTarget = null;
    ((TextView) viewEtComplete).removeTextChangedListener(viewEtCompleteTextWatcher);
    viewEtCompleteTextWatcher = null;
    viewEtComplete = null;
    ((TextView) viewEtRemark).removeTextChangedListener(viewEtRemarkTextWatcher);
    viewEtRemarkTextWatcher = null;
    viewEtRemark = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
