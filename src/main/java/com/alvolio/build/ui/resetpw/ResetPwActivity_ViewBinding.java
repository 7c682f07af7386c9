/*
 * Binds the reset-password screen's views to a ResetPwActivity's fields and routes their events to
 * that activity. The constructor looks up each view in source by id and stores it in the activity.
 * It attaches three text watchers (phone, new password, verification password) and eight click
 * listeners. All eight listeners call the activity's single onClick, so that method must tell
 * views apart by id. unbind reverses this: it clears the activity's fields, detaches every
 * listener and drops its own references, and may run only once per binding.
 */
package com.alvolio.build.ui.resetpw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.WordInputView;

public class ResetPwActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means this binding has already been
   * released.
   */
  private ResetPwActivity target;

  /**
   * Each View field below keeps a view that got a listener, so unbind can still detach it after
   * the activity's own fields are nulled.
   */
  private View viewBtnReset;

  private View viewBtnNext;

  private View viewEtPhone;

  /**
   * The watcher instance is kept so unbind removes the exact object it added; a new instance would
   * not match the registered one.
   */
  private TextWatcher phoneTextWatcher;

  private View viewIvNewPasswordClear;

  private View viewIvNewPasswordSee;

  private View viewEtNewPassword;

  private TextWatcher newPasswordTextWatcher;

  private View viewTvValiCode;

  private View viewEtValiPassword;

  private TextWatcher valiPasswordTextWatcher;

  private View viewIvVeriPasswordSee;

  private View viewIvVeriPasswordClear;

  /**
   * The back button gets no activity field, so this is the only reference unbind has for clearing
   * its listener.
   */
  private View viewIvBack;

  /**
   * Must run on the UI thread with source as the view tree holding every id below. A missing id or
   * wrong view type makes the lookup throw, and the error names the field or method from the
   * description string.
   */
  @UiThread
  public ResetPwActivity_ViewBinding(final ResetPwActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener.
    View view;
    target.tv_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_title_tip, "field 'tv_title_tip'", TextView.class);
    target.ll_get_veri = Utils.findRequiredViewAsType(source, R.id.ll_get_veri, "field 'll_get_veri'", LinearLayout.class);
    // Found first as a plain View and then cast, so one reference serves the field, the listener
    // and the saved copy for unbind.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'onCodeTextChanged'");
    target.et_phone = Utils.castView(view, R.id.et_phone, "field 'et_phone'", EditText.class);
    viewEtPhone = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onCodeTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    // The debouncing listener ignores clicks that follow too closely on an earlier one, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rl_veri = Utils.findRequiredViewAsType(source, R.id.rl_veri, "field 'rl_veri'", RelativeLayout.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vali_code, "field 'tv_vali_code' and method 'onClick'");
    target.tv_vali_code = Utils.castView(view, R.id.tv_vali_code, "field 'tv_vali_code'", TextView.class);
    viewTvValiCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The SMS input view is bound as a field only; no listener is attached to it here.
    target.wiv_sms = Utils.findRequiredViewAsType(source, R.id.wiv_sms, "field 'wiv_sms'", WordInputView.class);
    target.ll_reset_password = Utils.findRequiredViewAsType(source, R.id.ll_reset_password, "field 'll_reset_password'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'onClick'");
    target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
    viewBtnReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordTextChanged'");
    target.et_new_password = Utils.castView(view, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    viewEtNewPassword = view;
    // Forwards new-password edits to onNewPasswordTextChanged, separate from the phone and
    // verification handlers.
    newPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onNewPasswordTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_new_password_clear, "field 'iv_new_password_clear' and method 'onClick'");
    target.iv_new_password_clear = Utils.castView(view, R.id.iv_new_password_clear, "field 'iv_new_password_clear'", ImageView.class);
    viewIvNewPasswordClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_password_see, "field 'iv_new_password_see' and method 'onClick'");
    target.iv_new_password_see = Utils.castView(view, R.id.iv_new_password_see, "field 'iv_new_password_see'", ImageView.class);
    viewIvNewPasswordSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_vali_password, "field 'et_vali_password' and method 'onPasswordTextChanged'");
    target.et_vali_password = Utils.castView(view, R.id.et_vali_password, "field 'et_vali_password'", EditText.class);
    viewEtValiPassword = view;
    // The verification field reports to onPasswordTextChanged, not to the new-password handler.
    valiPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPasswordTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(valiPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_veri_password_see, "field 'iv_veri_password_see' and method 'onClick'");
    target.iv_veri_password_see = Utils.castView(view, R.id.iv_veri_password_see, "field 'iv_veri_password_see'", ImageView.class);
    viewIvVeriPasswordSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_veri_password_clear, "field 'iv_veri_password_clear' and method 'onClick'");
    target.iv_veri_password_clear = Utils.castView(view, R.id.iv_veri_password_clear, "field 'iv_veri_password_clear'", ImageView.class);
    viewIvVeriPasswordClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Looked up only for its click handler; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Undoes everything the constructor attached, so the views and listeners stop holding the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResetPwActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be collected even while the activity object
    // lives on.
    target.tv_title_tip = null;
    target.ll_get_veri = null;
    target.et_phone = null;
    target.btn_next = null;
    target.rl_veri = null;
    target.tv_user_phone = null;
    target.tv_vali_code = null;
    target.wiv_sms = null;
    target.ll_reset_password = null;
    target.btn_reset = null;
    target.et_new_password = null;
    target.iv_new_password_clear = null;
    target.iv_new_password_see = null;
    target.et_vali_password = null;
    target.iv_veri_password_see = null;
    target.iv_veri_password_clear = null;

    ((TextView) viewEtPhone).removeTextChangedListener(phoneTextWatcher);
    // The watcher is removed first and then dropped; dropping it first would leave the original
    // still attached to the EditText.
    phoneTextWatcher = null;
    viewEtPhone = null;
    // A null listener unhooks the anonymous listener that holds a reference to target.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvValiCode.setOnClickListener(null);
    viewTvValiCode = null;
    viewBtnReset.setOnClickListener(null);
    viewBtnReset = null;
    ((TextView) viewEtNewPassword).removeTextChangedListener(newPasswordTextWatcher);
    newPasswordTextWatcher = null;
    viewEtNewPassword = null;
    viewIvNewPasswordClear.setOnClickListener(null);
    viewIvNewPasswordClear = null;
    viewIvNewPasswordSee.setOnClickListener(null);
    viewIvNewPasswordSee = null;
    ((TextView) viewEtValiPassword).removeTextChangedListener(valiPasswordTextWatcher);
    valiPasswordTextWatcher = null;
    viewEtValiPassword = null;
    viewIvVeriPasswordSee.setOnClickListener(null);
    viewIvVeriPasswordSee = null;
    viewIvVeriPasswordClear.setOnClickListener(null);
    viewIvVeriPasswordClear = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
