/*
 * Drives a three-step password reset screen: entering a phone number, entering an SMS code, then
 * choosing a new password, each step shown by toggling the visibility of three layout sections.
 * Button clicks call requestVeriCode, verifyCode and savePassword, which each send a request
 * through RequestSender and move to the next step only when the response status is 1. The
 * requesting flag is shared by all three requests and blocks clicks handled by onClick until a
 * callback clears it, while the title text serves as the record of the current step for back
 * navigation. An intent flag switches requests to type 2 with the stored user id; otherwise the
 * user id and key returned by code verification are kept in preferences for the final save.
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
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.InstallationId;
import com.alvolio.build.utils.KeyboardUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.WordInputView;

import okhttp3.Call;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_vali_password)
    EditText et_vali_password;
    @BindView(R.id.iv_new_password_clear)
    ImageView iv_new_password_clear;
    @BindView(R.id.iv_new_password_see)
    ImageView iv_new_password_see;
    @BindView(R.id.iv_veri_password_see)
    ImageView iv_veri_password_see;
    @BindView(R.id.iv_veri_password_clear)
    ImageView iv_veri_password_clear;
    @BindView(R.id.tv_vali_code)
    TextView tv_vali_code;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.tv_title_tip)
    TextView tv_title_tip;
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;
    @BindView(R.id.ll_get_veri)
    LinearLayout ll_get_veri;
    @BindView(R.id.rl_veri)
    RelativeLayout rl_veri;
    @BindView(R.id.ll_reset_password)
    LinearLayout ll_reset_password;
    @BindView(R.id.wiv_sms)
    WordInputView wiv_sms;
    /**
     * Created lazily by startCountdownTimer and set to null by cancelCountdown; after a countdown
     * finishes on its own the object is kept and started again on the next send.
     */
    private CountDownTimer countDownTimer;
    /**
     * Phone number the code was requested for; verifyCode sends this value, not the current text
     * of et_phone.
     */
    private String userPhone;
    /**
     * Read from the intent each time showForgotPasswordView runs; when true, requests carry type 2
     * and the stored user id, and the id and key are neither saved after verification nor removed
     * after the save.
     */
    private boolean isFromLogin;
    /**
     * Set before each of the three requests is sent and cleared in both of that request's
     * callbacks; onClick ignores every click while it is true.
     */
    private boolean requesting;

    @Override
    protected void initData() {
        // The screen always opens on the phone-number step.
        showForgotPasswordView();
    }

    /**
     * Runs only after a code was sent successfully: shows the code step, starts the resend
     * countdown, and submits the code on its own once the input view reports it is full.
     */
    private void enterCodeStep(String phone) {
        showCodeSentView(phone);
        startCountdownTimer();
        wiv_sms.setEventListener(new WordInputView.TextFullListener() {
            @Override
            public void onTextFull() {
                // verifyCode still checks for exactly six characters, so a full input of another
                // length is rejected with a toast rather than sent.
                String passwordString = wiv_sms.getPasswordString();
                verifyCode(passwordString);
            }
        });
    }

    private void showCodeSentView(String phone) {
        tv_title_tip.setText("验证码已发送");
        // Clearing the input drops any code left from an earlier attempt before the new one is
        // typed.
        wiv_sms.setText("");
        tv_user_phone.setText("+86 " + phone);
        ll_get_veri.setVisibility(View.GONE);
        rl_veri.setVisibility(View.VISIBLE);
        ll_reset_password.setVisibility(View.GONE);
        KeyboardUtils.showSoftInput(this, wiv_sms);
    }

    /**
     * Counts 60 seconds in 1-second ticks; while counting, the resend text is disabled and shows
     * whole seconds left, so 42,300 ms remaining displays 42, and onFinish re-enables it through
     * resetSendCodeButton.
     */
    private void startCountdownTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tv_vali_code.setEnabled(false);
                    tv_vali_code.setTextColor(getResources().getColor(R.color.purple_b7));
                    tv_vali_code.setText("重新发送(" + millisUntilFinished / 1000 + ")秒");
                }

                @Override
                public void onFinish() {
                    resetSendCodeButton();
                }
            };
        }
        // After a finished countdown the same timer object is reused here instead of a new one
        // being built.
        countDownTimer.start();
    }

    /**
     * Nulling the field after cancelling makes the next startCountdownTimer build a fresh timer
     * and makes a second call here do nothing.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Called only after a successful verification; stopping the countdown here keeps its ticks
     * from rewriting the resend text while the code step is hidden.
     */
    private void switchToResetStep() {
        showResetPasswordView();
        cancelCountdown();
    }

    private void showResetPasswordView() {
        // onClick compares the title with this exact text to detect the reset step, so the two
        // strings must stay identical.
        tv_title_tip.setText("请重新设置密码");
        ll_get_veri.setVisibility(View.GONE);
        rl_veri.setVisibility(View.GONE);
        ll_reset_password.setVisibility(View.VISIBLE);
        // The eye and clear icons start hidden and are shown by the text-change handlers once a
        // password field holds text.
        iv_new_password_see.setVisibility(View.GONE);
        iv_new_password_clear.setVisibility(View.GONE);
        iv_veri_password_see.setVisibility(View.GONE);
        iv_veri_password_clear.setVisibility(View.GONE);
        KeyboardUtils.showSoftInput(this, et_new_password);
    }

    /**
     * Also the target of back navigation from the later steps, so it reads the intent extras again
     * each time.
     */
    private void showForgotPasswordView() {
        tv_title_tip.setText("忘记密码");
        ll_get_veri.setVisibility(View.VISIBLE);
        rl_veri.setVisibility(View.GONE);
        ll_reset_password.setVisibility(View.GONE);
        isFromLogin = getIntent().getBooleanExtra(PrefKey.IS_LOGIN.name(), false);
        // From login the phone comes from the intent and the field is made non-focusable, so a
        // code can only be requested for that number.
        if (isFromLogin) {
            userPhone = getIntent().getStringExtra(PrefKey.USER_PHONE.name());
            et_phone.setText(userPhone);
            btn_next.setEnabled(true);
            et_phone.setFocusable(false);
            et_phone.setSelected(false);
            et_phone.setClickable(false);
        }
        KeyboardUtils.showSoftInput(this, et_phone);
    }

    @OnClick({R.id.iv_back,
            R.id.iv_new_password_see, R.id.iv_new_password_clear, R.id.iv_veri_password_see,
            R.id.iv_veri_password_clear, R.id.btn_next, R.id.btn_reset, R.id.tv_vali_code})
    public void onClick(View view) {
        // Both guards apply to every button here, so a double tap or a tap during any pending
        // request is dropped.
        if (ClickUtils.isFastClick() || requesting) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                // The title text serves as the step state: the reset step and the code step both
                // return to the phone step, the code step also stopping its countdown, and the
                // phone step closes the screen.
                if (TextUtils.equals(tv_title_tip.getText().toString(), "请重新设置密码")) {
                    showForgotPasswordView();
                } else if (TextUtils.equals(tv_title_tip.getText().toString(), "验证码已发送")) {
                    cancelCountdown();
                    showForgotPasswordView();
                } else {
                    AppManager.getInstance().finishActivity(this);
                }
                break;
            case R.id.iv_new_password_see:
                // Selected means the password is shown in plain text; unselected masks it again.
                iv_new_password_see.setSelected(!iv_new_password_see.isSelected());
                et_new_password.setFocusable(true);
                if (!iv_new_password_see.isSelected()) {
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_new_password_clear:
                et_new_password.setText("");
                break;
            case R.id.iv_veri_password_see:
                iv_veri_password_see.setSelected(!iv_veri_password_see.isSelected());
                et_vali_password.setFocusable(true);
                if (!iv_veri_password_see.isSelected()) {
                    et_vali_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_vali_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_veri_password_clear:
                et_vali_password.setText("");
                break;
            // Next and resend share one path, so a resend validates the phone again and re-enters
            // the code step on success.
            case R.id.btn_next:
                requestVeriCode(et_phone.getText().toString());
                break;
            case R.id.tv_vali_code:
                requestVeriCode(et_phone.getText().toString());
                break;
            case R.id.btn_reset:
                // savePassword repeats the checks that enabled this button and adds the
                // letter-and-digit rule.
                savePassword(et_new_password.getText().toString(), et_vali_password.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Accepts only a six-character code and sends it with userPhone and the installation id; on
     * status 1 it stores the returned id and key when not from login and moves to the reset step.
     */
    public void verifyCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_code));
            return;
        }
        requesting = true;
        CodeVeriRequest request = new CodeVeriRequest();
        request.setPhone(userPhone);
        request.setCode(code);
        request.setAppId(InstallationId.getInstallationId(App.getContext()));
        // From login the request is tagged type 2 and carries the id already in preferences, or an
        // empty string if none is stored.
        if (isFromLogin) {
            request.setType(2);
            request.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
        }

        RequestSender.getInstance(App.getApp()).send(request, new ResponseCallback<ResultObjectResponse<UserLoginData>>(this, "忘记密码验证验证码") {
            @Override
            public void onResponse(ResultObjectResponse<UserLoginData> response, int statusCode) {
                if (response != null && response.getStatus() == 1) {
                    LogUtils.log(context, response.getMessage());
                    // savePassword later reads USER_ID from preferences, so on this path the save
                    // depends on the values written here.
                    if (!isFromLogin && response.getData() != null) {
                        // 保存用户id＆token
                        SpUtils.put(ResetPasswordActivity.this, PrefKey.USER_ID.name(), response.getData().getUserId());
                        SpUtils.put(ResetPasswordActivity.this, PrefKey.USER_KEY.name(), response.getData().getUserKey());
                    }
                    ToastUtils.showToast(App.getContext(), "验证成功");
                    switchToResetStep();
                }
                // Cleared for every response, including a null one or another status, both of
                // which leave the user on the code step without a toast.
                requesting = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                requesting = false;
                LogUtils.log(context, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getContext(), getResources().getString(R.string.error_network));
            }
        });
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_phone)
    void onCodeTextChanged(CharSequence text, int start, int count, int after) {
        LogUtils.log("onPasswordTextChanged", text.toString());
        text.toString();
        String phone = et_phone.getText().toString();
        // Next is enabled only at exactly 11 characters, while requestVeriCode separately requires
        // at least 11 and a leading 1.
        btn_next.setEnabled(phone.length() == 11);
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_new_password)
    void onNewPasswordTextChanged(CharSequence text, int start, int count, int after) {
        // only the length is logged, never the password itself
        LogUtils.log("onNewPasswordTextChanged", String.valueOf(text.length()));
        if (!TextUtils.isEmpty(text.toString())) {
            iv_new_password_see.setVisibility(View.VISIBLE);
            iv_new_password_clear.setVisibility(View.VISIBLE);
        } else {
            iv_new_password_see.setVisibility(View.GONE);
            iv_new_password_clear.setVisibility(View.GONE);
        }
        String confirmPassword = et_vali_password.getText().toString();
        // Same rule as in onPasswordTextChanged: "abc123" in both fields enables the button, while
        // "abc12" in both, or different texts, disables it.
        btn_reset.setEnabled(text.length() > 5 && text.toString().equals(confirmPassword));
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_vali_password)
    void onPasswordTextChanged(CharSequence text, int start, int count, int after) {
        // only the length is logged, never the password itself
        LogUtils.log("onPasswordTextChanged", String.valueOf(text.length()));
        String password = text.toString();
        if (!TextUtils.isEmpty(text.toString())) {
            iv_veri_password_see.setVisibility(View.VISIBLE);
            iv_veri_password_clear.setVisibility(View.VISIBLE);
        } else {
            iv_veri_password_see.setVisibility(View.GONE);
            iv_veri_password_clear.setVisibility(View.GONE);
        }
        String newPassword = et_new_password.getText().toString();
        // Reset is enabled only when the new password has at least 6 characters (length > 5) and
        // equals the confirmation. This is recomputed whenever either password field changes.
        boolean newPasswordOk = newPassword != null && newPassword.length() > 5
                && password.equals(newPassword) ? true : false;
        btn_reset.setEnabled(newPasswordOk);
    }

    public void requestVeriCode(String phone) {
        // Rejects empty input, fewer than 11 characters, or a first character other than 1; a
        // number beginning with 2, for example, shows the phone error toast.
        if (TextUtils.isEmpty(phone) || phone.length() < 11 || !phone.startsWith("1")) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_phone));
            return;
        }
        requesting = true;
        GetCodeRequest request = new GetCodeRequest();
        request.setPhone(phone);
        if (isFromLogin) {
            request.setType(2);
            request.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
        }
        // Recorded before sending so verifyCode and the code step use the number that was
        // requested, even if et_phone changes afterwards.
        userPhone = phone;
        // Next stays disabled while the request is pending and is re-enabled in both callbacks
        // whatever the status.
        btn_next.setEnabled(false);
        RequestSender.getInstance(App.getApp()).send(request, new ResponseCallback<ResponseBase>(this, "忘记密码获取验证码") {
            @Override
            public void onResponse(ResponseBase response, int statusCode) {
                if (response != null && response.getStatus() == 1) {
                    // 获取验证码成功
                    LogUtils.log(context, response.getMessage());
                    enterCodeStep(userPhone);
                } else if (response != null && response.getStatus() == 4900){
                    ToastUtils.showToast(ResetPasswordActivity.this, response.getMessage());
                }
                requesting = false;
                btn_next.setEnabled(true);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(context, "出错了!!!" + (e == null ? "" : e.getMessage()));
                requesting = false;
                ToastUtils.showToast(App.getContext(), getResources().getString(R.string.error_network));
                btn_next.setEnabled(true);
            }
        });
    }

    /**
     * Checks run in order: length at least 6, then the pattern, then equality with the
     * confirmation; the first failure shows its toast and stops.
     */
    private void savePassword(String password, String confirmPassword) {
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_password));
            return;
        }
        // Needs 6 to 20 ASCII letters or digits with at least one of each: "abc123" passes,
        // "abcdef" fails the digit lookahead and "abc-123" fails the character class.
        if (!password.matches("^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{6,20})$")) {
            ToastUtils.showToast(this, "新密码需同时包含字母和数字");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword) || !password.equals(confirmPassword)) {
            ToastUtils.showToast(this, getResources().getString(R.string.error_eq_code));
            return;
        }
        requesting = true;
        PasswordSaveRequest request = new PasswordSaveRequest();
        // On the non-login path this id was written to preferences by verifyCode.
        request.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setPassword(password);
        request.setAppId(InstallationId.getInstallationId(App.getContext()));
        if (isFromLogin) {
            request.setType(2);
        }
        RequestSender.getInstance(App.getApp()).send(request, new ResponseCallback<ResponseBase>(this, "忘记密码保存") {
            @Override
            public void onResponse(ResponseBase response, int statusCode) {
                if (response != null && response.getStatus() == 1) {
                    LogUtils.log(context, response.getMessage());
                    // When not from login the id and key saved during verification are removed
                    // after a successful save; from login they are left in place.
                    if (!isFromLogin) {
                        SpUtils.remove(ResetPasswordActivity.this, PrefKey.USER_ID.name());
                        SpUtils.remove(ResetPasswordActivity.this, PrefKey.USER_KEY.name());
                    }
                    ToastUtils.showToast(App.getContext(), "修改成功");
                    AppManager.getInstance().finishActivity(ResetPasswordActivity.this);
                }
                requesting = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(context, "出错了!!!" + (e == null ? "" : e.getMessage()));
                requesting = false;
                ToastUtils.showToast(App.getContext(), getResources().getString(R.string.error_network));
            }
        });
    }

    /**
     * Restores the resend text to its enabled colour and label once the countdown ends.
     */
    private void resetSendCodeButton() {
        tv_vali_code.setEnabled(true);
        tv_vali_code.setTextColor(getResources().getColor(R.color.major_color));
        tv_vali_code.setText("重新发送");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a running countdown from ticking and touching this activity's
        // views after it is destroyed.
        cancelCountdown();
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies every view bound with BindView in this class.
        return R.layout.activity_reset_password;
    }
}
