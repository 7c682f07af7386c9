/*
 * Shows a phone and password login form, enables the login button from the input lengths, and
 * sends a LoginRequest tagged with the installation id. The flagged field blocks a second request
 * while one is pending: login() sets it, and every response or error clears it. On a status 1
 * reply with data, it stores the login flag, user id and user key in preferences, starts
 * MainActivity and removes this activity from ActivityManager2. A status 4900 reply shows the
 * server's message.
 */
package com.alvolio.build.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.c.a.b_2;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.LoginRequest;
import com.alvolio.build.model.response.UserLoginData;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.resetpw.ResetPwActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.InstallationId;
import com.alvolio.build.utils.KeyboardUtils2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {
    /**
     * These fields are filled by LoginActivity_ViewBinding, so they are null before binding and
     * after unbind().
     */
    @BindView(R.id.edit_phone)
    EditText et_phone;

    @BindView(R.id.edit_password)
    EditText et_password;

    @BindView(R.id.btn_login)
    Button loginBtn;

    @BindView(R.id.iv_password_clear)
    ImageView iv_password_clear;


    @Override
    protected void initData() {
        b_2.b(this);
        b_2.a(this);
        // The keyboard opens on the phone field during initData().
        KeyboardUtils2.showKeyboard(this, et_phone);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the floating bar is hidden each time the screen becomes
        // visible again.
        floatActionBarManager.hideView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @OnClick({R.id.iv_password_clear, R.id.btn_login, R.id.tv_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password: {
                startActivity(new Intent(LoginActivity.this, ResetPwActivity.class));
                break;
            }
            case R.id.iv_password_clear: {
                et_password.setText("");
                break;
            }
            case R.id.btn_login: {
                // While a request is pending, flagged is true, so repeated taps return without
                // sending.
                if (flagged) {
                    return;
                }

                Logger.info("开始登录");

                // Phone and password are sent exactly as typed, without trimming.
                String phone = et_phone.getText().toString();
                String password = et_password.getText().toString();

                login(phone, password);
                break;
            }
        }
    }

    /**
     * Runs on each password edit through the watcher that LoginActivity_ViewBinding adds.
     */
    @OnTextChanged(value = R.id.edit_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPasswordTextChanged(CharSequence s, int start, int before, int count) {
        Logger.error("onPasswordTextChanged", String.valueOf(s.length()));
        String text = s.toString();
        // The clear icon is visible only while the password is non-empty.
        if (!TextUtils.isEmpty(text)) {
            iv_password_clear.setVisibility(View.VISIBLE);
        } else {
            iv_password_clear.setVisibility(View.GONE);
        }
        // Example: phone "123" (3 chars) with password "abcdef" (6 chars) enables the button,
        // while a 2-char phone or a 5-char password disables it. Editing only the phone does not
        // rerun this check.
        loginBtn.setEnabled(et_phone.getText().toString().length() > 2 && text.length() > 5);
    }


    private void login(String phone, String password) {
        // Set before sending, so onClick ignores any tap made during the request.
        flagged = true;

        LoginRequest request = new LoginRequest();
        // The app id comes from InstallationId for this install, not from user input.
        request.setAppId(InstallationId.getInstallationId(App.getAppContext()));
        request.setPhone(phone);
        request.setPassword(password);

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserLoginData>>(getApplicationContext(), "登录") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + e.getMessage());
                // Cleared on error so the user can try again.
                flagged = false;
                ToastUtils.showToast(getContext(), getResources().getString(R.string.error_network));
            }

            @Override
            public void onResponse(ResultObjectResponse<UserLoginData> response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(ResultObjectResponse<UserLoginData> dataResultObjectResponse, int id) {
                // Success needs a non-null response, status 1 and non-null data. Any other reply
                // only clears flagged, except status 4900, which also shows the server's message.
                if (dataResultObjectResponse != null && dataResultObjectResponse.getStatus() == 1 && dataResultObjectResponse.getData() != null) {
                    Logger.error(tag, dataResultObjectResponse.getMessage());
                    ToastUtils.showToast(getContext(), "登录成功");
                    // The login state and the user's id and key are stored before MainActivity is
                    // started.
                    PreferenceUtils.put(App.getAppContext(), PrefKey.IS_LOGIN.name(), true);
                    PreferenceUtils.put(App.getAppContext(), PrefKey.USER_ID.name(), dataResultObjectResponse.getData().getUserId());
                    PreferenceUtils.put(App.getAppContext(), PrefKey.USER_KEY.name(), dataResultObjectResponse.getData().getUserKey());

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);

                    ActivityManager2.getInstance().removeActivity(LoginActivity.this);
                } else if (dataResultObjectResponse != null && dataResultObjectResponse.getStatus() == 4900) {
                    ToastUtils.showToast(getContext(), dataResultObjectResponse.getMessage());
                }
                // Reached on every response branch, including success.
                flagged = false;
            }
        });


    }
}
