/*
 * Wires the reset password screen to its views. The constructor looks up sixteen views by id and
 * stores them in the activity's fields. Clicks on eight ids go to the activity's onClick through
 * one debouncing listener, and three text watchers forward each change to a handler per field.
 * unbind reverses all of this in one call, removing the watchers and click listeners and nulling
 * every field; a second call throws.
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

/**
 * Binds ResetPasswordActivity's views, its click handler and its three text handlers.
 */
public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * This one list drives both setting and clearing click listeners, so an id added here is bound
   * and unbound alike. iv_back is clickable but has no field.
   */
  private static final int[] CLICKS = {R.id.iv_back, R.id.iv_new_password_see, R.id.iv_new_password_clear,
      R.id.iv_veri_password_see, R.id.iv_veri_password_clear, R.id.btn_next, R.id.btn_reset, R.id.tv_vali_code};

  private ResetPasswordActivity target;

  private View source;

  /**
   * Kept so unbind can remove exactly the watcher instances it added: index 0 watches et_phone, 1
   * et_new_password and 2 et_vali_password.
   */
  private TextWatcher[] watchers;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;
    this.source = source;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout lacking any of these views fails at binding time.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_vali_password = Utils.findRequiredViewAsType(source, R.id.et_vali_password, "field 'et_vali_password'", EditText.class);
    target.iv_new_password_clear = Utils.findRequiredViewAsType(source, R.id.iv_new_password_clear, "field 'iv_new_password_clear'", ImageView.class);
    target.iv_new_password_see = Utils.findRequiredViewAsType(source, R.id.iv_new_password_see, "field 'iv_new_password_see'", ImageView.class);
    target.iv_veri_password_see = Utils.findRequiredViewAsType(source, R.id.iv_veri_password_see, "field 'iv_veri_password_see'", ImageView.class);
    target.iv_veri_password_clear = Utils.findRequiredViewAsType(source, R.id.iv_veri_password_clear, "field 'iv_veri_password_clear'", ImageView.class);
    target.tv_vali_code = Utils.findRequiredViewAsType(source, R.id.tv_vali_code, "field 'tv_vali_code'", TextView.class);
    target.btn_reset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btn_reset'", Button.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.tv_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_title_tip, "field 'tv_title_tip'", TextView.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.ll_get_veri = Utils.findRequiredViewAsType(source, R.id.ll_get_veri, "field 'll_get_veri'", LinearLayout.class);
    target.rl_veri = Utils.findRequiredViewAsType(source, R.id.rl_veri, "field 'rl_veri'", RelativeLayout.class);
    target.ll_reset_password = Utils.findRequiredViewAsType(source, R.id.ll_reset_password, "field 'll_reset_password'", LinearLayout.class);
    target.wiv_sms = Utils.findRequiredViewAsType(source, R.id.wiv_sms, "field 'wiv_sms'", WordInputView.class);
    // One debouncing listener serves all eight ids, so a quick second tap on any of them, even on
    // a different view, may be ignored.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    for (int id : CLICKS) {
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(click);
    }
    watchers = new TextWatcher[]{new Watcher(0), new Watcher(1), new Watcher(2)};
    target.et_phone.addTextChangedListener(watchers[0]);
    target.et_new_password.addTextChangedListener(watchers[1]);
    target.et_vali_password.addTextChangedListener(watchers[2]);
  }

  private class Watcher implements TextWatcher {
    private final int field;

    Watcher(int field) {
      this.field = field;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
      // The handler is chosen by the index given at construction, not by the view. Reordering the
      // watchers array changes which activity method each field reaches.
      if (field == 0) {
        target.onCodeTextChanged(text, start, before, count);
      } else if (field == 1) {
        target.onNewPasswordTextChanged(text, start, before, count);
      } else {
        target.onPasswordTextChanged(text, start, before, count);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Watchers come off before the fields are nulled, since removal needs the EditText references
    // that the lines below clear.
    target.et_phone.removeTextChangedListener(watchers[0]);
    target.et_new_password.removeTextChangedListener(watchers[1]);
    target.et_vali_password.removeTextChangedListener(watchers[2]);
    for (int id : CLICKS) {
      // Views are looked up again through source because not every clicked id has a field, iv_back
      // among them.
      source.findViewById(id).setOnClickListener(null);
    }
    source = null;
    target.et_phone = null;
    target.et_new_password = null;
    target.et_vali_password = null;
    target.iv_new_password_clear = null;
    target.iv_new_password_see = null;
    target.iv_veri_password_see = null;
    target.iv_veri_password_clear = null;
    target.tv_vali_code = null;
    target.btn_reset = null;
    target.btn_next = null;
    target.tv_title_tip = null;
    target.tv_user_phone = null;
    target.ll_get_veri = null;
    target.rl_veri = null;
    target.ll_reset_password = null;
    target.wiv_sms = null;
  }
}
