/*
 * Lets a user change the password. Each of the three password fields shows clear and reveal icons
 * while non-empty, and every edit re-runs bindAudioService to enable the toolbar save text. A
 * click on that text sends a NewPasswordSaveRequest. isSaving is set when a request starts and
 * cleared on success, failure or network error, so a tap while one is pending only shows a toast.
 * When launched with IS_LOGIN true, the phone number from the intent is shown and forwarded to
 * ResetPwActivity from the forgotten-password link.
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

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.NewPasswordSaveRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.KeyboardUtils2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

/**
 * 修改密码
 */
public class ChangePwActivity extends BaseActivity {
    @BindView(R.id.tool_right_txt)
    TextView tool_right_txt;
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.iv_old_password_clear)
    ImageView iv_old_password_clear;
    @BindView(R.id.iv_old_password_see)
    ImageView iv_old_password_see;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.iv_new_password_clear)
    ImageView iv_new_password_clear;
    @BindView(R.id.iv_new_password_see)
    ImageView iv_new_password_see;
    @BindView(R.id.et_veri_password)
    EditText et_veri_password;
    @BindView(R.id.iv_veri_password_clear)
    ImageView iv_veri_password_clear;
    @BindView(R.id.iv_veri_password_see)
    ImageView iv_veri_password_see;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    /**
     * Read once in initData from the launching intent and false by default; in that case userPhone
     * stays null.
     */
    private boolean isLogin;
    /**
     * Blocks overlapping save requests; set in savePassword and reset in each outcome path of its
     * callback.
     */
    private boolean isSaving;
    /**
     * Only filled when isLogin is true, and passed unchanged to ResetPwActivity, possibly as null.
     */
    private String userPhone;

    @Override
    protected void initData() {
        isLogin = getIntent().getBooleanExtra(PrefKey.IS_LOGIN.name(), false);
        if(isLogin) {
            userPhone = getIntent().getStringExtra(PrefKey.USER_PHONE.name());
            tv_phone.setText(userPhone);
        }
        KeyboardUtils2.showKeyboard(this, et_old_password);
    }



    /**
     * Runs on each change of the old password field. The clear and reveal icons are visible only
     * while it holds text, and the save state is then recomputed from all three fields.
     */
    @OnTextChanged(value = R.id.et_old_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onOldPasswordTextChanged(CharSequence s, int start, int count, int after) {
        Logger.error("onOldPasswordTextChanged", String.valueOf(s.length()));
        if(!TextUtils.isEmpty(s.toString())) {
            iv_old_password_see.setVisibility(View.VISIBLE);
            iv_old_password_clear.setVisibility(View.VISIBLE);
        }else {
            iv_old_password_see.setVisibility(View.GONE);
            iv_old_password_clear.setVisibility(View.GONE);
        }
        bindAudioService();
    }

    /**
     * Same pattern as the old field, applied to the new password and its icons.
     */
    @OnTextChanged(value = R.id.et_new_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onNewPasswordTextChanged(CharSequence s, int start, int count, int after) {
        Logger.error("onNewPasswordTextChanged", String.valueOf(s.length()));
        if(!TextUtils.isEmpty(s.toString())) {
            iv_new_password_see.setVisibility(View.VISIBLE);
            iv_new_password_clear.setVisibility(View.VISIBLE);
        }else {
            iv_new_password_see.setVisibility(View.GONE);
            iv_new_password_clear.setVisibility(View.GONE);
        }
        bindAudioService();
    }

    /**
     * Same pattern for the confirmation field.
     */
    @OnTextChanged(value = R.id.et_veri_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onVeriPasswordTextChanged(CharSequence s, int start, int count, int after) {
        Logger.error("onOldPasswordTextChanged", String.valueOf(s.length()));

        if(!TextUtils.isEmpty(s.toString())) {
            iv_veri_password_clear.setVisibility(View.VISIBLE);
            iv_veri_password_see.setVisibility(View.VISIBLE);
        }else {
            iv_veri_password_clear.setVisibility(View.GONE);
            iv_veri_password_see.setVisibility(View.GONE);
        }
        bindAudioService();
    }


    // Enables the save button only when all three passwords are longer than 5 characters and the new ones match
    private void bindAudioService() {
        // Trimming means outer spaces count toward neither length nor the match check; for example
        // "  abc123 " becomes "abc123", six characters, which passes the > 5 test.
        String oldPw = et_old_password.getText().toString().trim();
        String newPw = et_new_password.getText().toString().trim();
        String veriPw = et_veri_password.getText().toString().trim();


        // Each field needs at least six characters. The old password is only length-checked, while
        // the new one and the confirmation must also be equal. Example: old "abcdef", new
        // "pass12", confirm "pass12" gives true; confirm "pass1" is too short and unequal, so
        // false.
        boolean isOk = (!TextUtils.isEmpty(oldPw) && oldPw.length() > 5) && (!TextUtils.isEmpty(newPw) && newPw.length() > 5)
                && (!TextUtils.isEmpty(veriPw) && veriPw.length() > 5)
                && TextUtils.equals(veriPw, newPw);
        Logger.error("isOk:" + isOk);

        // tool_right_txt serves as the save button, and a disabled view gets no clicks, so onClick
        // cannot reach savePassword with input that fails this check.
        tool_right_txt.setEnabled(isOk);
    }

    /**
     * Sends the old and new passwords plus the user id stored in preferences, or an empty string
     * if none is stored. The result arrives asynchronously through ResponseCallback.
     */
    private void savePassword(String oldPassword, final String newPassword) {

        // Set before sending so a second tap during the request is turned away in onClick.
        isSaving = true;
        NewPasswordSaveRequest request = new NewPasswordSaveRequest();
        request.setOldPassword(oldPassword);
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setPassword(newPassword);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(this, "新密码保存") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                // Cleared on network errors too; otherwise saving would stay blocked until the
                // activity is recreated.
                isSaving = false;
                ToastUtils.showToast(App.getAppContext(), ChangePwActivity.this.getResources().getString(R.string.error_network));
            }

            public void handleResponse(ResponseBase response, int id) {
                // Status 1 counts as success: a toast is shown and the activity is removed through
                // ActivityManager2. Any other status shows the server message, and a null response
                // shows a generic failure text.
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    ToastUtils.showToast(App.getAppContext(), "修改成功");
                    ActivityManager2.getInstance().removeActivity(ChangePwActivity.this);
                }else if(response != null) {
                    ToastUtils.showToast(App.getAppContext(), response.getMessage());
                }else {
                    ToastUtils.showToast(App.getAppContext(), "修改失败");
                }
                // Reset after every response outcome, so the user can retry after a failed change.
                isSaving = false;
            }
        });
    }

    @OnClick({R.id.tool_left_img,  R.id.tool_right_txt, R.id.iv_old_password_see, R.id.iv_old_password_clear,
            R.id.iv_new_password_see, R.id.iv_new_password_clear, R.id.iv_veri_password_see, R.id.iv_veri_password_clear,
            R.id.tv_forget_password})
    public void onClick(View view) {
        // Routes every bound click by view id. The back image leaves through
        // ActivityManager2.removeActivity.
        switch (view.getId()) {
            case R.id.tool_left_img:
                ActivityManager2.getInstance().removeActivity(ChangePwActivity.this);
                break;

            case R.id.tool_right_txt:
                // Sends the same trimmed values that bindAudioService validated; the confirmation
                // field itself is not sent.
                if(isSaving) {
                    ToastUtils.showToast(App.getAppContext(), "正在保存");
                }else {
                    String oldPassword = et_old_password.getText().toString().trim();
                    String newPassword = et_new_password.getText().toString().trim();
                    savePassword(oldPassword, newPassword);
                }
                break;

            case R.id.iv_old_password_clear:
                // Clearing fires the text-changed handler, which hides the icons and disables
                // save.
                et_old_password.setText("");
                break;

            case R.id.iv_old_password_see:
                // The icon's selected state tracks visibility. When selected, plain text is shown
                // through HideReturnsTransformationMethod; when unselected, the text is masked
                // with PasswordTransformationMethod. The first tap selects and reveals.
                iv_old_password_see.setSelected(!iv_old_password_see.isSelected());
                et_old_password.setFocusable(true);
                Logger.error("iv_old_password_see setSelected" + iv_old_password_see.isSelected());
                if (!iv_old_password_see.isSelected()) {
                    et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.iv_new_password_clear:
                et_new_password.setText("");
                break;

            case R.id.iv_new_password_see:
                // Same reveal toggle as for the old password field.
                iv_new_password_see.setSelected(!iv_new_password_see.isSelected());
                et_new_password.setFocusable(true);
                Logger.error("iv_new_password_see setSelected" + iv_new_password_see.isSelected());
                if (!iv_new_password_see.isSelected()) {
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.iv_veri_password_clear:
                et_veri_password.setText("");
                break;

            case R.id.iv_veri_password_see:
                iv_veri_password_see.setSelected(!iv_veri_password_see.isSelected());
                et_veri_password.setFocusable(true);
                Logger.error("iv_veri_password_see setSelected" + iv_veri_password_see.isSelected());
                if (!iv_veri_password_see.isSelected()) {
                    et_veri_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_veri_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.tv_forget_password:
				// While FloatWindowManager reports its window showing, navigation is refused with
				// a toast. Otherwise ResetPwActivity opens with IS_LOGIN forced true and the phone
				// number received here.
				if (FloatWindowManager.getInstance().isShowing()) {
					ToastUtils.showToast(App.getAppContext(), "正在直播中");
				} else {
					Intent intent = new Intent(ChangePwActivity.this, ResetPwActivity.class);
					intent.putExtra(PrefKey.IS_LOGIN.name(), true);
					intent.putExtra(PrefKey.USER_PHONE.name(), userPhone);
					startActivity(intent);
				}
                break;
        }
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
