/*
 * Connects LoginActivity's views and handlers by id. The constructor finds each required view,
 * assigns the typed fields, and adds a watcher that forwards password edits to
 * onPasswordTextChanged. It also sets debounced click listeners that route the login button, clear
 * icon and forgot-password link to onClick. unbind() reverses each step and throws
 * IllegalStateException if called a second time.
 */
package com.alvolio.build.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and a null value marks the bindings as already released.
   */
  private LoginActivity target;

  /**
   * The bound views are kept so that unbind() can detach exactly the listeners added here.
   */
  private View passwordView;
  private TextWatcher passwordWatcher;
  private View loginButtonView;
  private View clearButtonView;
  private View forgetView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'et_phone'", EditText.class);
    // findRequiredView throws if the id is missing from source, with a message naming the field
    // and method that need the view.
    passwordView = Utils.findRequiredView(source, R.id.edit_password, "field 'et_password' and method 'onPasswordTextChanged'");
    // The same view is cast to EditText for the field and kept as a plain View for the watcher.
    target.et_password = Utils.castView(passwordView, R.id.edit_password, "field 'et_password'", EditText.class);
    // Only onTextChanged forwards to the activity, and the before and after callbacks do nothing.
    passwordWatcher = new TextWatcher() {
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
    ((TextView) passwordView).addTextChangedListener(passwordWatcher);
    loginButtonView = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(loginButtonView, R.id.btn_login, "field 'loginBtn'", Button.class);
    // The debouncing listener drops rapid repeated clicks, in addition to the flagged check in
    // LoginActivity.
    loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clearButtonView = Utils.findRequiredView(source, R.id.iv_password_clear, "field 'iv_password_clear' and method 'onClick'");
    target.iv_password_clear = Utils.castView(clearButtonView, R.id.iv_password_clear, "field 'iv_password_clear'", ImageView.class);
    clearButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The forgot-password link gets only a click handler and no field.
    forgetView = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    forgetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity no longer holds its views.
    target.et_phone = null;
    target.et_password = null;
    target.loginBtn = null;
    target.iv_password_clear = null;

    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the activity through these listeners.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
