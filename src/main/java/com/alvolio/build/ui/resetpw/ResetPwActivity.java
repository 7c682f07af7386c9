/*
 * Runs a three-step forgotten-password flow on one screen by switching which layout is visible:
 * phone entry, SMS code entry, then new password entry. The title text doubles as the record of
 * the current step, and the back button compares against it. sendVeriCode moves to the code step
 * and starts a 60-second resend countdown; when the code box is full, verifyCode runs, and on
 * success the password step is shown; resetPassword saves the password and closes the screen. The
 * flagged flag is set before each request and cleared in its callbacks, and while it is set
 * onClick ignores every click. When the intent carries IS_LOGIN, the phone number comes from the
 * intent and is locked, and every request is sent with type 2 and the stored user id.
 */
package com.alvolio.build.ui.resetpw;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.CodeVeriRequest;
import com.alvolio.build.model.request.GetCodeRequest;
import com.alvolio.build.model.request.PasswordSaveRequest;
import com.alvolio.build.model.response.UserLoginData;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.InstallationId;
import com.alvolio.build.utils.KeyboardUtils2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.WordInputView;

import okhttp3.Call;

/**
 * 忘记密码修改
 */
public class ResetPwActivity extends BaseActivity {
    /**
     * 手机号
     */
    @BindView(R.id.et_phone)
    EditText et_phone;
    /**
     * 点击获取验证码
     */
    @BindView(R.id.tv_vali_code)
    TextView tv_vali_code;
    /**
     * 下一步
     */
    @BindView(R.id.btn_next)
    Button btn_next;
    /**
     * 重设密码
     */
    @BindView(R.id.btn_reset)
    Button btn_reset;
    /**
     * 手机号验证布局
     */
    @BindView(R.id.ll_get_veri)
    LinearLayout ll_get_veri;
    /**
     * 修改密码布局
     */
    @BindView(R.id.ll_reset_password)
    LinearLayout ll_reset_password;
    /**
     * 确认密码
     */
    @BindView(R.id.et_vali_password)
    EditText et_vali_password;
    /**
     * 新密码
     */
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    /**
     * 清除密码
     */
    @BindView(R.id.iv_veri_password_clear)
    ImageView iv_veri_password_clear;
    /**
     * Clear icon for the new-password field; it is hidden while that field is empty.
     */
    @BindView(R.id.iv_new_password_clear)
    ImageView iv_new_password_clear;
    /**
     * 是否可见密码
     */
    @BindView(R.id.iv_veri_password_see)
    ImageView iv_veri_password_see;
    /**
     * Visibility toggle for the new-password field; its selected state decides whether the text is
     * masked.
     */
    @BindView(R.id.iv_new_password_see)
    ImageView iv_new_password_see;
    /**
     * 验证码输入框
     */
    @BindView(R.id.rl_veri)
    RelativeLayout rl_veri;
    /**
     * Shows the number the code was sent to, with a +86 prefix, on the code step.
     */
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;
    /**
     * SMS code input; when it fills, it fires a listener that submits the code for verification.
     */
    @BindView(R.id.wiv_sms)
    WordInputView wiv_sms;
    /**
     * Besides showing the title, its exact text marks the current step, and the iv_back branch of
     * onClick compares against it.
     */
    @BindView(R.id.tv_title_tip)
    TextView tv_title_tip;
    /**
     * 倒计时对象
     */
    private CountDownTimer countDownTimer;
    /**
     * 用户输入的手机号
     */
    private String phoneNumber;
    /**
     * 是否是更改密码
     */
    private boolean fromLogin;

    /**
     * The screen always opens on the phone-entry step.
     */
    @Override
    protected void initData() {
        bindAudioService();
    }

    /**
     * Resets the screen to the phone-entry step; the back button also calls it to leave the later
     * steps, and a phone number already typed is kept. For the logged-in case it also locks the
     * phone field to the number passed in the intent.
     */
    private void bindAudioService() {
        tv_title_tip.setText("忘记密码");
        ll_get_veri.setVisibility(View.VISIBLE);
        rl_veri.setVisibility(View.GONE);
        ll_reset_password.setVisibility(View.GONE);
        fromLogin = getIntent().getBooleanExtra(PrefKey.IS_LOGIN.name(), false);
        if (fromLogin) {
            phoneNumber = getIntent().getStringExtra(PrefKey.USER_PHONE.name());
            // setText fires onCodeTextChanged, which enables Next only for exactly 11 characters;
            // the setEnabled(true) that follows overrides that result, so the passed-in number is
            // accepted whatever its length.
            et_phone.setText(phoneNumber);
            btn_next.setEnabled(true);
            et_phone.setFocusable(false);
            et_phone.setSelected(false);
            et_phone.setClickable(false);
        }
        KeyboardUtils2.showKeyboard(this, et_phone);
    }

    /**
     * Shows the code-entry step. The title set here is what iv_back looks for to cancel the
     * countdown, and clearing wiv_sms drops digits left from an earlier attempt.
     */
    private void showCodeStep(String phoneNumber) {
        tv_title_tip.setText("验证码已发送");
        wiv_sms.setText("");
        tv_user_phone.setText("+86 " + phoneNumber);
        /** 隐藏手机号输入*/
        ll_get_veri.setVisibility(View.GONE);
        /** 展示验证码*/
        rl_veri.setVisibility(View.VISIBLE);
        ll_reset_password.setVisibility(View.GONE);
        KeyboardUtils2.showKeyboard(this, wiv_sms);
    }

    /**
     * Shows the password step with all see and clear icons hidden; the password text-change
     * handlers show them again once text is entered. The title set here is the marker iv_back
     * checks to return to phone entry.
     */
    private void initActivity() {
        tv_title_tip.setText("请重新设置密码");
        ll_get_veri.setVisibility(View.GONE);
        rl_veri.setVisibility(View.GONE);
        ll_reset_password.setVisibility(View.VISIBLE);
        iv_new_password_see.setVisibility(View.GONE);
        iv_new_password_clear.setVisibility(View.GONE);
        iv_veri_password_see.setVisibility(View.GONE);
        iv_veri_password_clear.setVisibility(View.GONE);
        KeyboardUtils2.showKeyboard(this, et_new_password);
    }

    /**
     * Shows the icons while the field is non-empty, and enables Reset only if the new password has
     * at least 6 characters and equals the confirmation. For example "abc12" in both fields leaves
     * Reset disabled, because its length is 5.
     */
    @OnTextChanged(value = R.id.et_new_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onNewPasswordTextChanged(CharSequence text, int start, int count, int after) {
        Logger.error("onNewPasswordTextChanged", String.valueOf(text.length()));
        if (!TextUtils.isEmpty(text.toString())) {
            iv_new_password_see.setVisibility(View.VISIBLE);
            iv_new_password_clear.setVisibility(View.VISIBLE);
        } else {
            iv_new_password_see.setVisibility(View.GONE);
            iv_new_password_clear.setVisibility(View.GONE);
        }
        String vali_password = et_vali_password.getText().toString();
        btn_reset.setEnabled(text.length() > 5 && text.toString().equals(vali_password));
    }

    /**
     * Same icon logic as the new-password handler, applied to the confirmation field.
     */
    @OnTextChanged(value = R.id.et_vali_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPasswordTextChanged(CharSequence text, int start, int count, int after) {
        Logger.error("onPasswordTextChanged", String.valueOf(text.length()));
        String code = text.toString();
        if (!TextUtils.isEmpty(code)) {
            iv_veri_password_see.setVisibility(View.VISIBLE);
            iv_veri_password_clear.setVisibility(View.VISIBLE);
        } else {
            iv_veri_password_see.setVisibility(View.GONE);
            iv_veri_password_clear.setVisibility(View.GONE);
        }
        // Reset is enabled when the new password has at least 6 characters and both fields match,
        // for example "abc123" in both. This is checked whenever either password field changes.
        String new_password = et_new_password.getText().toString();
        btn_reset.setEnabled(new_password != null && new_password.length() > 5 && code.equals(new_password));
    }

    /**
     * Watches the phone field, not a code field: Next is enabled only at exactly 11 characters, so
     * 10 or 12 digits keep it disabled. The leading-1 rule is checked later, in sendVeriCode.
     */
    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onCodeTextChanged(CharSequence text, int start, int count, int after) {
        Logger.error("onPasswordTextChanged", text.toString());
        String code = text.toString();
        String phoneNumber = et_phone.getText().toString();
        btn_next.setEnabled(phoneNumber.length() == 11);
    }

    @OnClick({R.id.iv_back, R.id.btn_next, R.id.tv_vali_code, R.id.btn_reset, R.id.iv_veri_password_clear, R.id.iv_veri_password_see, R.id.iv_new_password_see, R.id.iv_new_password_clear})
    public void onClick(View view) {
        // While a request is in flight (flagged is true), every click here is dropped, back
        // included, as are clicks that ClickThrottle reports as too fast.
        if (ClickThrottle.isFastClick() || flagged) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_veri_password_clear:/** 清除确认密码*/
                et_vali_password.setText("");
                break;
            case R.id.iv_new_password_clear:/** 清除密码*/
                et_new_password.setText("");
                break;
            case R.id.iv_new_password_see:/** 切换密码可见状态*/
                // The toggle flips the selected state first and then applies the mode: selected
                // masks the text with PasswordTransformationMethod, unselected shows it plainly.
                iv_new_password_see.setSelected(!iv_new_password_see.isSelected());
                if (iv_new_password_see.isSelected()) {
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_veri_password_see:/** 切换密码可见状态*/
                iv_veri_password_see.setSelected(!iv_veri_password_see.isSelected());
                if (iv_veri_password_see.isSelected()) {
                    et_vali_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_vali_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            // The resend label and Next share one path and read the phone field as it is now, not
            // the number stored from the last send.
            case R.id.tv_vali_code:/** 获取验证码*/
            case R.id.btn_next:/** 获取验证码*/
                String phoneNumber = et_phone.getText().toString();
                sendVeriCode(phoneNumber);
                break;
            case R.id.btn_reset:/** 重置密码*/
                // Both fields are checked again in resetPassword, so the enabled state of the
                // button is not the only guard.
                resetPassword(et_new_password.getText().toString(), et_vali_password.getText().toString());
                break;
            case R.id.iv_back:/** 返回*/
                // The step is found by matching the title text: from the password step back goes
                // straight to phone entry, from the code step it also stops the countdown, and
                // from phone entry it removes this activity.
                if (TextUtils.equals(tv_title_tip.getText().toString(), "请重新设置密码")) {
                    bindAudioService();
                } else if (TextUtils.equals(tv_title_tip.getText().toString(), "验证码已发送")) {
                    cancelCountDown();
                    bindAudioService();
                } else {
                    ActivityManager2.getInstance().removeActivity(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证密码
     */
    private void resetPassword(String password, String verPassword) {
        // Passwords of fewer than 6 characters are rejected with a toast, which matches the length
        // > 5 rule the text handlers use.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_password));
            return;
        }
        if (TextUtils.isEmpty(verPassword) || (!password.equals(verPassword))) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_eq_code));
            return;
        }
        // Set before sending so onClick ignores further taps; each callback below clears it again.
        flagged = true;
        PasswordSaveRequest requestRgister = new PasswordSaveRequest();
        // The user id is read from preferences with "" as default; verifyCode stored it there for
        // the not-logged-in path, and the login path is expected to have one already.
        requestRgister.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        requestRgister.setPassword(password);
        requestRgister.setAppId(InstallationId.getInstallationId(App.getAppContext()));
        // Type 2 is set only for the logged-in flow; otherwise the request's default type is sent.
        if (fromLogin) {
            requestRgister.setType(2);
        }
        RequestSender.getInstance(App.getInstance()).send(requestRgister, new ResponseCallback<ResponseBase>(this, "忘记密码保存") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                flagged = false;
                ToastUtils.showToast(App.getAppContext(), getResources().getString(R.string.error_network));
            }

            public void handleResponse(ResponseBase response, int id) {
                // Only status 1 counts as success. The not-logged-in flow then removes the USER_ID
                // and USER_KEY that verifyCode saved before closing the screen; any other status
                // just clears flagged and shows nothing.
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    if (!fromLogin) {
                        PreferenceUtils.remove(ResetPwActivity.this, PrefKey.USER_ID.name());
                        PreferenceUtils.remove(ResetPwActivity.this, PrefKey.USER_KEY.name());
                    }
                    ToastUtils.showToast(App.getAppContext(), "修改成功");
                    ActivityManager2.getInstance().removeActivity(ResetPwActivity.this);
                }
                flagged = false;
            }
        });
    }

    /**
     * 获取验证码
     */
    public void sendVeriCode(String phoneNumber) {
        // The phone number must be at least 11 characters long and start with "1", so an 11-digit
        // string starting with 2 is rejected here even though Next was enabled.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11 || !phoneNumber.startsWith("1")) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_phone));
            return;
        }
        flagged = true;
        GetCodeRequest codeRequest = new GetCodeRequest();
        codeRequest.setPhone(phoneNumber);
        if (fromLogin) {
            codeRequest.setType(2);
            codeRequest.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        }
        // The number is stored because verifyCode and the countdown use this value rather than
        // re-reading the field.
        this.phoneNumber = phoneNumber;
        // Next stays disabled until a callback re-enables it, whatever the outcome.
        btn_next.setEnabled(false);
        RequestSender.getInstance(App.getInstance()).send(codeRequest, new ResponseCallback<ResponseBase>(this, "忘记密码获取验证码") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                flagged = false;
                ToastUtils.showToast(App.getAppContext(), getResources().getString(R.string.error_network));
                btn_next.setEnabled(true);
            }

            public void handleResponse(ResponseBase response, int id) {
                // Status 1 moves to the code step and starts the countdown; status 4900 shows the
                // server's message; any other status is ignored without a toast.
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    startCountDown(ResetPwActivity.this.phoneNumber);
                } else if (response != null && response.getStatus() == 4900) {
                    ToastUtils.showToast(ResetPwActivity.this, response.getMessage());
                }
                flagged = false;
                btn_next.setEnabled(true);
            }
        });
    }

    /**
     * 验证接口
     */
    public void verifyCode(String code) {
        // The code must be exactly 6 characters; anything shorter or longer gets a toast and no
        // request.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_code));
            return;
        }
        flagged = true;
        final CodeVeriRequest codeRequest = new CodeVeriRequest();
        // The request uses the number stored by sendVeriCode, so editing the phone field
        // afterwards does not change which number is verified.
        codeRequest.setPhone(phoneNumber);
        codeRequest.setCode(code);
        codeRequest.setAppId(InstallationId.getInstallationId(App.getAppContext()));
        if (fromLogin) {
            codeRequest.setType(2);
            codeRequest.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        }
        RequestSender.getInstance(App.getInstance()).send(codeRequest, new ResponseCallback<ResultObjectResponse<UserLoginData>>(this, "忘记密码验证验证码") {
            @Override
            public void onResponse(ResultObjectResponse<UserLoginData> response, int id) {
                handleResponse((ResultObjectResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                flagged = false;
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getAppContext(), getResources().getString(R.string.error_network));
            }

            public void handleResponse(ResultObjectResponse<UserLoginData> response, int id) {
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    // For the not-logged-in flow the returned user id and key are saved so that
                    // resetPassword can send the user id.
                    if (!fromLogin && response.getData() != null) {
                        PreferenceUtils.put(ResetPwActivity.this, PrefKey.USER_ID.name(), response.getData().getUserId());
                        PreferenceUtils.put(ResetPwActivity.this, PrefKey.USER_KEY.name(), response.getData().getUserKey());
                    }
                    ToastUtils.showToast(App.getAppContext(), "验证成功");
                    onVerifySuccess();
                }
                flagged = false;
            }
        });

    }

    /**
     * Moves to the password step and stops the resend countdown, since a code is no longer needed.
     */
    private void onVerifySuccess() {
        initActivity();
        cancelCountDown();
    }

    /**
     * Runs when the countdown finishes; it makes the label clickable again and shows the resend
     * text in the main color.
     */
    private void resetSendButton() {
        tv_vali_code.setEnabled(true);
        tv_vali_code.setTextColor(getResources().getColor(R.color.major_color));
        tv_vali_code.setText("重新发送");
    }

    /**
     * Shows the code step, then starts the countdown. The timer is created only when none exists,
     * and start() restarts it from the full 60 seconds.
     */
    private void startCountDown(String phoneNumber) {
        showCodeStep(phoneNumber);
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tv_vali_code.setEnabled(false);
                    tv_vali_code.setTextColor(getResources().getColor(R.color.purple_b7));
                    // The remaining time uses integer division, so 42,500 ms left shows 42.
                    tv_vali_code.setText("重新发送(" + millisUntilFinished / 1000 + ")秒");
                }

                @Override
                public void onFinish() {
                    resetSendButton();
                }
            };
        }
        countDownTimer.start();
        // The listener is set again on every send; when all digits are entered it passes the whole
        // code to verifyCode.
        wiv_sms.setEventListener(new WordInputView.TextFullListener() {
            @Override
            public void onTextFull() {
                String securityCode = wiv_sms.getPasswordString();
                verifyCode(securityCode);
            }
        });
    }

    /**
     * Nulling the timer makes the next startCountDown build a new one; cancel() does not call
     * onFinish, so the label keeps its last countdown text.
     */
    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its onTick does not keep updating views of a destroyed activity.
        cancelCountDown();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound above, because each one is a required binding.
        return R.layout.activity_reset_password;
    }

}
