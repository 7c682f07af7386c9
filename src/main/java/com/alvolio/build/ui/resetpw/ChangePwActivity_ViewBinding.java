/*
 * Binds the views of a layout to the fields and handlers of a ChangePwActivity, and later undoes
 * every one of those links. The constructor looks up each required view, casts it into the
 * matching target field, and attaches either a debouncing click listener that forwards to
 * target.onClick or a TextWatcher that forwards only onTextChanged to a per-field handler. Every
 * view that got a listener is also kept in a private field here, together with its watcher, so
 * unbind() can later detach exactly what was attached. unbind() may run only once; it clears the
 * target's view fields first and then removes the listeners.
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

/**
 *
 * 修改密码
 *
 */
public class ChangePwActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null afterwards, and unbind() uses that null to
   * refuse a second call.
   */
  private ChangePwActivity target;

  /**
   * Raw view references like this one are kept only so unbind() can clear their click listeners;
   * the target's typed fields are nulled separately.
   */
  private View viewOldPasswordSee;

  private View viewNewPasswordSee;

  private View viewVeriPasswordClear;

  private View viewOldPasswordClear;

  private View viewNewPasswordClear;

  private View viewVeriPasswordSee;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher oldPasswordTextWatcher;

  private View viewOldPassword;

  private TextWatcher newPasswordTextWatcher;

  private View viewNewPassword;

  private TextWatcher veriPasswordTextWatcher;

  private View viewVeriPassword;

  private View viewToolRightTxt;

  private View viewForgetPassword;

  private View viewToolLeftImg;

  /**
   * The source view must contain every listed id; Utils.findRequiredView throws with the given
   * description text when an id is missing, so a layout change that drops one of these views fails
   * here, at bind time.
   */
  @UiThread
  public ChangePwActivity_ViewBinding(final ChangePwActivity target, View source) {
    this.target = target;

    View view;
    // tv_phone only fills a field and gets no listener, which is why no raw view is kept for it
    // and unbind() only nulls it.
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // The view is looked up once and then used for two things: it is cast into the typed field,
    // and the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_old_password_see, "field 'iv_old_password_see' and method 'onClick'");
    target.iv_old_password_see = Utils.castView(view, R.id.iv_old_password_see, "field 'iv_old_password_see'", ImageView.class);
    viewOldPasswordSee = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so rapid taps reach target.onClick only once.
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
    // Same pattern as the click bindings, but an EditText gets a TextWatcher that forwards only
    // onTextChanged; the before and after callbacks do nothing.
    view = Utils.findRequiredView(source, R.id.et_old_password, "field 'et_old_password' and method 'onOldPasswordTextChanged'");
    target.et_old_password = Utils.castView(view, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    viewOldPassword = view;
    oldPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The arguments are passed on in TextWatcher order (text, start, before, count), whatever
        // names the target's handler gives them.
        target.onOldPasswordTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(oldPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordTextChanged'");
    target.et_new_password = Utils.castView(view, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    viewNewPassword = view;
    newPasswordTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(newPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_veri_password, "field 'et_veri_password' and method 'onVeriPasswordTextChanged'");
    target.et_veri_password = Utils.castView(view, R.id.et_veri_password, "field 'et_veri_password'", EditText.class);
    viewVeriPassword = view;
    veriPasswordTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(veriPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.tool_right_txt, "field 'tool_right_txt' and method 'onClick'");
    target.tool_right_txt = Utils.castView(view, R.id.tool_right_txt, "field 'tool_right_txt'", TextView.class);
    viewToolRightTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound for its click only and has no field on the target, so unbind() detaches
    // its listener but has no target field to null.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
    viewToolLeftImg = view;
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
    ChangePwActivity target = this.target;
    // A second unbind() throws rather than silently doing nothing, because the listener fields
    // below are already null and would otherwise cause a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields keeps the activity from holding references to the views after unbind.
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

    // Each listener is an inner class that captures target, so it is detached before the reference
    // is dropped; otherwise the view would keep the activity reachable.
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
    ((TextView) viewOldPassword).removeTextChangedListener(oldPasswordTextWatcher);
    // The watcher is nulled only after removal, because removal needs the very instance that was
    // registered.
    oldPasswordTextWatcher = null;
    viewOldPassword = null;
    ((TextView) viewNewPassword).removeTextChangedListener(newPasswordTextWatcher);
    newPasswordTextWatcher = null;
    viewNewPassword = null;
    ((TextView) viewVeriPassword).removeTextChangedListener(veriPasswordTextWatcher);
    veriPasswordTextWatcher = null;
    viewVeriPassword = null;
    viewToolRightTxt.setOnClickListener(null);
    viewToolRightTxt = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewToolLeftImg.setOnClickListener(null);
    viewToolLeftImg = null;
  }
}
