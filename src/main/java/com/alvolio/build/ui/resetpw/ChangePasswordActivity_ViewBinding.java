/*
 * Connects ChangePasswordActivity to its layout. The constructor finds each required view, stores
 * it in the activity's field, and attaches a debouncing click listener that forwards to onClick.
 * For the three password fields it attaches TextWatchers that forward only onTextChanged to the
 * matching handler. Every view and watcher that gets a listener is also kept here so that unbind
 * can detach exactly those instances. unbind then nulls the activity's fields, and a second call
 * throws.
 */
package com.alvolio.build.ui.resetpw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses its nullness to detect a
   * repeated call.
   */
  private ChangePasswordActivity target;

  private View viewOldPasswordSee;

  private View viewNewPasswordSee;

  private View viewVeriPasswordClear;

  private View viewOldPasswordClear;

  private View viewNewPasswordClear;

  private View viewVeriPasswordSee;

  private View viewOldPassword;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener only removes the
   * exact object that was added.
   */
  private TextWatcher oldPasswordWatcher;

  private View viewNewPassword;

  private TextWatcher newPasswordWatcher;

  private View viewVeriPassword;

  private TextWatcher veriPasswordWatcher;

  private View viewToolRightTxt;

  private View viewForgetPassword;

  private View viewToolLeftImg;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // One lookup serves both the field and the click listener. castView throws if the view is not
    // an ImageView, so a type mismatch surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.iv_old_password_see, "field 'iv_old_password_see' and method 'onClick'");
    target.iv_old_password_see = Utils.castView(view, R.id.iv_old_password_see, "field 'iv_old_password_see'", ImageView.class);
    viewOldPasswordSee = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_password_see, "field 'iv_new_password_see' and method 'onClick'");
    target.iv_new_password_see = Utils.castView(view, R.id.iv_new_password_see, "field 'iv_new_password_see'", ImageView.class);
    viewNewPasswordSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_veri_password_clear, "field 'iv_veri_password_clear' and method 'onClick'");
    target.iv_veri_password_clear = Utils.castView(view, R.id.iv_veri_password_clear, "field 'iv_veri_password_clear'", ImageView.class);
    viewVeriPasswordClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_old_password_clear, "field 'iv_old_password_clear' and method 'onClick'");
    target.iv_old_password_clear = Utils.castView(view, R.id.iv_old_password_clear, "field 'iv_old_password_clear'", ImageView.class);
    viewOldPasswordClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_password_clear, "field 'iv_new_password_clear' and method 'onClick'");
    target.iv_new_password_clear = Utils.castView(view, R.id.iv_new_password_clear, "field 'iv_new_password_clear'", ImageView.class);
    viewNewPasswordClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_veri_password_see, "field 'iv_veri_password_see' and method 'onClick'");
    target.iv_veri_password_see = Utils.castView(view, R.id.iv_veri_password_see, "field 'iv_veri_password_see'", ImageView.class);
    viewVeriPasswordSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_old_password, "field 'et_old_password' and method 'onOldPasswordTextChanged'");
    target.et_old_password = Utils.castView(view, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    viewOldPassword = view;
    // Only onTextChanged forwards to the activity; the other two callbacks are empty because the
    // handlers need only the new text.
    oldPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change, including the empty text set by the clear icons, so icon
        // visibility and submit state stay in step with the field.
        target.onOldPasswordTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(oldPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordTextChanged'");
    target.et_new_password = Utils.castView(view, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    viewNewPassword = view;
    newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNewPasswordTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.et_veri_password, "field 'et_veri_password' and method 'onVeriPasswordTextChanged'");
    target.et_veri_password = Utils.castView(view, R.id.et_veri_password, "field 'et_veri_password'", EditText.class);
    viewVeriPassword = view;
    veriPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onVeriPasswordTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(veriPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.tool_right_txt, "field 'tool_right_txt' and method 'onClick'");
    target.tool_right_txt = Utils.castView(view, R.id.tool_right_txt, "field 'tool_right_txt'", TextView.class);
    viewToolRightTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views have no field in the activity; they are looked up only to receive the click
    // listener, and are kept only so unbind can detach it.
    viewForgetPassword = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    viewForgetPassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewToolLeftImg = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
    viewToolLeftImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // The first unbind nulls target, so a repeated call throws here instead of dereferencing views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the bindings are
    // cleared.
    target.tv_phone = null;
    target.iv_old_password_see = null;
    target.iv_new_password_see = null;
    target.iv_veri_password_clear = null;
    target.iv_old_password_clear = null;
    target.iv_new_password_clear = null;
    target.iv_veri_password_see = null;
    target.et_old_password = null;
    target.et_new_password = null;
    target.et_veri_password = null;
    target.tool_right_txt = null;

    // The anonymous listeners hold the constructor's target parameter, so each must be removed
    // from its view or the view would keep calling into the activity.
    viewOldPasswordSee.setOnClickListener(null);
    viewOldPasswordSee = null;
    viewNewPasswordSee.setOnClickListener(null);
    viewNewPasswordSee = null;
    viewVeriPasswordClear.setOnClickListener(null);
    viewVeriPasswordClear = null;
    viewOldPasswordClear.setOnClickListener(null);
    viewOldPasswordClear = null;
    viewNewPasswordClear.setOnClickListener(null);
    viewNewPasswordClear = null;
    viewVeriPasswordSee.setOnClickListener(null);
    viewVeriPasswordSee = null;
    ((TextView) viewOldPassword).removeTextChangedListener(oldPasswordWatcher);
    // The watcher is removed from the field before being dropped; otherwise later text changes
    // would still reach the activity's handlers.
    oldPasswordWatcher = null;
    viewOldPassword = null;
    ((TextView) viewNewPassword).removeTextChangedListener(newPasswordWatcher);
    newPasswordWatcher = null;
    viewNewPassword = null;
    ((TextView) viewVeriPassword).removeTextChangedListener(veriPasswordWatcher);
    veriPasswordWatcher = null;
    viewVeriPassword = null;
    // The submit, forgot-password and back views are detached the same way, finishing the release
    // of every listener the constructor attached.
    viewToolRightTxt.setOnClickListener(null);
    viewToolRightTxt = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewToolLeftImg.setOnClickListener(null);
    viewToolLeftImg = null;
  }
}
