/*
 * Lets a logged-in user change their password by entering the old one, a new one and a repeat of
 * it. Each field's text-change handler shows or hides that field's reveal and clear icons, then
 * calls updateSubmitState. updateSubmitState enables the toolbar submit text only when all three
 * trimmed values have at least six characters and the repeat equals the new one. Submitting goes
 * through submitNewPassword, guarded by the isSaving flag that both network callbacks reset. The
 * forgot-password link opens ResetPasswordActivity with the phone number read in initData, unless
 * LiveStatusManager reports a live session.
 */
package com.alvolio.build.ui.resetpw;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.NewPasswordSaveRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.KeyboardUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import live.room.core.state.LiveStatusManager;

import okhttp3.Call;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.iv_old_password_see)
    ImageView iv_old_password_see;
    @BindView(R.id.iv_new_password_see)
    ImageView iv_new_password_see;
    @BindView(R.id.iv_veri_password_clear)
    ImageView iv_veri_password_clear;
    @BindView(R.id.iv_old_password_clear)
    ImageView iv_old_password_clear;
    @BindView(R.id.iv_new_password_clear)
    ImageView iv_new_password_clear;
    @BindView(R.id.iv_veri_password_see)
    ImageView iv_veri_password_see;
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_veri_password)
    EditText et_veri_password;
    @BindView(R.id.tool_right_txt)
    TextView tool_right_txt;

    /**
     * Only set when the IS_LOGIN extra is true; otherwise it stays null and is passed on as null
     * by the forgot-password link.
     */
    private String userPhone;
    private boolean isLogin;
    /**
     * True from the moment a request is sent until either callback runs; while true, a second
     * submit is refused with a toast.
     */
    private boolean isSaving;

    @OnTextChanged(value = R.id.et_new_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onNewPasswordTextChanged(CharSequence s, int start, int before, int count) {

        LogUtils.log("onNewPasswordTextChanged", "length:" + s.length());

        // The reveal and clear icons are visible exactly while the field has text, so emptying the
        // field also hides them.
        if (!TextUtils.isEmpty(s.toString())) {
            iv_new_password_see.setVisibility(View.VISIBLE);
            iv_new_password_clear.setVisibility(View.VISIBLE);

        } else {
            iv_new_password_see.setVisibility(View.GONE);
            iv_new_password_clear.setVisibility(View.GONE);
        }

        // Every edit to any of the three fields re-checks whether submitting is allowed.
        updateSubmitState();
    }

    @OnTextChanged(value = R.id.et_old_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onOldPasswordTextChanged(CharSequence s, int start, int before, int count) {

        LogUtils.log("onOldPasswordTextChanged", "length:" + s.length());

        if (!TextUtils.isEmpty(s.toString())) {
            iv_old_password_see.setVisibility(View.VISIBLE);
            iv_old_password_clear.setVisibility(View.VISIBLE);

        } else {

            iv_old_password_see.setVisibility(View.GONE);
            iv_old_password_clear.setVisibility(View.GONE);

        }

        updateSubmitState();
    }

    @OnTextChanged(value = R.id.et_veri_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onVeriPasswordTextChanged(CharSequence s, int start, int before, int count) {

        LogUtils.log("onOldPasswordTextChanged", "length:" + s.length());

        if (!TextUtils.isEmpty(s.toString())) {
            iv_veri_password_clear.setVisibility(View.VISIBLE);
            iv_veri_password_see.setVisibility(View.VISIBLE);

        } else {
            iv_veri_password_clear.setVisibility(View.GONE);
            iv_veri_password_see.setVisibility(View.GONE);
        }

        updateSubmitState();
    }

    @OnClick({R.id.iv_old_password_see, R.id.iv_new_password_see, R.id.tool_right_txt, R.id.iv_veri_password_clear,
            R.id.iv_old_password_clear, R.id.iv_new_password_clear, R.id.iv_veri_password_see, R.id.tv_forget_password,
            R.id.tool_left_img})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_old_password_see:
                // The icon's selected state records whether the text is shown in clear. Selected
                // switches to HideReturnsTransformationMethod, which shows the characters;
                // unselected switches back to PasswordTransformationMethod, which masks them.
                iv_old_password_see.setSelected(!iv_old_password_see.isSelected());

                et_old_password.setFocusable(true);

                LogUtils.logMessage("iv_old_password_see setSelected" + iv_old_password_see.isSelected());

                if (iv_old_password_see.isSelected()) {
                    et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                break;

            case R.id.iv_new_password_see:

                iv_new_password_see.setSelected(!iv_new_password_see.isSelected());
                et_new_password.setFocusable(true);

                LogUtils.logMessage("iv_new_password_see setSelected" + iv_new_password_see.isSelected());

                if (iv_new_password_see.isSelected()) {
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            case R.id.iv_veri_password_see:
                iv_veri_password_see.setSelected(!iv_veri_password_see.isSelected());
                et_veri_password.setFocusable(true);

                LogUtils.logMessage("iv_veri_password_see setSelected" + iv_veri_password_see.isSelected());

                if (iv_veri_password_see.isSelected()) {
                    et_veri_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_veri_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            case R.id.iv_old_password_clear:

                // Setting empty text fires the field's text-change handler, which hides that
                // field's icons and disables the submit text.
                et_old_password.setText("");
                break;

            case R.id.iv_new_password_clear:
                et_new_password.setText("");
                break;

            case R.id.iv_veri_password_clear:
                et_veri_password.setText("");
                break;

            case R.id.tool_right_txt:
                //提交修改的新密码


                if (isSaving) {
                    ToastUtils.show(App.getContext(), "正在保存");
                    return;
                }

                // The trimmed values are sent, the same ones updateSubmitState measured, so
                // leading and trailing spaces never become part of the password. The repeat field
                // is not sent because its match was already required to enable this button.
                String oldPassword = et_old_password.getText().toString().trim();
                String newPassword = et_new_password.getText().toString().trim();
                submitNewPassword(oldPassword, newPassword);

                break;

            case R.id.tv_forget_password:
                //忘记原密码
                if (LiveStatusManager.getInstance().isLiving()) {

                    ToastUtils.show(App.getContext(), "正在直播中");
                    return;
                }
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                // Tells ResetPasswordActivity that the user is logged in and passes the phone
                // number read in initData.
                intent.putExtra(PrefKey.IS_LOGIN.name(), true);
                intent.putExtra(PrefKey.USER_PHONE.name(), userPhone);
                startActivity(intent);
                break;

            case R.id.tool_left_img:

                AppManager.getInstance().finishActivity(this);
                break;
        }
    }

    private void submitNewPassword(final String oldPassword, String newPassword) {

        // The flag is raised before the request is built so that a tap during the round trip hits
        // the guard in onClick.
        isSaving = true;
        NewPasswordSaveRequest request = new NewPasswordSaveRequest();
        request.setOldPassword(oldPassword);
        request.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setPassword(newPassword);

        RequestSender.getInstance(App.getInstance()).send(request,
                new ResponseCallback<ResponseBase>(this, "新密码保存") {


                    @Override
                    public void onResponse(ResponseBase response, int id) {

                        // Status 1 is success and closes the screen. A non-null failure shows the
                        // server's own message, and a null response shows a generic failure toast.
                        if (response != null && response.getStatus() == 1) {

                            LogUtils.log(tag, response.getMessage());
                            ToastUtils.show(App.getContext(), "修改成功");
                            AppManager.getInstance().finishActivity(ChangePasswordActivity.this);

                        } else if (response != null) {

                            ToastUtils.show(App.getContext(), response.getMessage());
                        } else {
                            ToastUtils.show(App.getContext(), "修改失败");
                        }

                        // Cleared after every response, including failures, so the user can retry
                        // without leaving the screen.
                        isSaving = false;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));

                        isSaving = false;
                        // Network errors also clear the flag, then show the app's network-error
                        // string.
                        ToastUtils.show(App.getContext(), getResources().getString(R.string.error_network));
                    }
                });

    }

    @Override
    protected void initData() {

        // Defaults to false, so without the extra the phone label and userPhone stay unset.
        isLogin = getIntent().getBooleanExtra(PrefKey.IS_LOGIN.name(), false);

        if (isLogin) {

            userPhone = getIntent().getStringExtra(PrefKey.USER_PHONE.name());
            tv_phone.setText(userPhone);
        }

        // Opens the keyboard on the old-password field, the first one the user fills in.
        KeyboardUtils.showKeyboard(this, et_old_password);
    }

    /**
     * 更新提交按钮是否可以点击
     */
    private void updateSubmitState() {

        String oldPassword = et_old_password.getText().toString().trim();
        String newPassword = et_new_password.getText().toString().trim();
        String veriPassword = et_veri_password.getText().toString().trim();
        boolean isOk = false;


        // Requiring length > 5 means at least six characters after trimming; for example "abc123"
        // (6) passes and "abc12" (5) fails. TextUtils.equals then requires the repeat to match the
        // new password exactly.
        if (!TextUtils.isEmpty(oldPassword) && oldPassword.length() > 5
                && !TextUtils.isEmpty(newPassword) && newPassword.length() > 5
                && !TextUtils.isEmpty(veriPassword) && veriPassword.length() > 5
                && TextUtils.equals(veriPassword, newPassword)) {
            isOk = true;
        }

        LogUtils.logMessage("isOk:" + isOk);

        // A disabled TextView does not deliver clicks, so the submit case in onClick only runs
        // when all the checks above passed.
        tool_right_txt.setEnabled(isOk);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }
}
