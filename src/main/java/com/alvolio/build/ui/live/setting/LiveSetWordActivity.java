/*
 * Edits one text setting of a live room, either its name or its notice, as chosen by the SHOW_TYPE
 * extra, and saves it to the server. Setup from initData stretches the window to full screen and
 * reads the room id, the type and the current text from the intent. It then shows the matching
 * editor and attaches a TextWatcher that limits its length. The save click reads the same showType
 * to decide which request field to fill, so setup and save must agree on the type. A successful
 * save removes this screen through ActivityManager2; a failed save only shows a toast.
 */
package com.alvolio.build.ui.live.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.LiveSettingRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

public class LiveSetWordActivity extends BaseActivity {
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.et_notice)
    EditText et_notice;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Read once from the intent with a default of 0. Any value other than 1 or 2 leaves both
     * editors as the layout defines them and makes save send neither a name nor a notice.
     */
    private int showType;//1房间名，2公告
    /**
     * Room id from the LIVE_ID extra; save sends it as the request id.
     */
    private String liveId;

    @Override
    protected void initData() {
        bindAudioService();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_setting_word;
    }

    /**
     * Sets the window to fill the screen, anchored to the top with no decor padding, then reads
     * the three intent extras and prepares the editor that matches showType.
     */
    private void bindAudioService() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);

        liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());
        showType = getIntent().getIntExtra(PrefKey.SHOW_TYPE.name(), 0);
        // Current text passed by the caller; when it is non-empty it prefills the editor.
        String data = getIntent().getStringExtra(PrefKey.LIVE_DATA.name());
        if (showType == 1) {
            tv_title.setText("房间名称");
            et_notice.setVisibility(View.GONE);
            et_title.setVisibility(View.VISIBLE);
            et_title.addTextChangedListener(new TextWatcher() {
                private CharSequence text;
                private int start;
                private int end;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Keeps the sequence passed before the edit; afterTextChanged compares its
                    // length with the 16-character limit.
                    text = charSequence;
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int textLength = editable.length();
                    // Cursor range after the edit; when the cursor sits right after the typed
                    // character, start - 1 is that character.
                    start = et_title.getSelectionStart();// 光标开始位置
                    end = et_title.getSelectionEnd();// 光标结束位置

                    //如果name为空 关闭按钮隐藏
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        iv_clear.setVisibility(View.GONE);
                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                    }
                    // Over 16 characters, the watcher deletes the character before the cursor plus
                    // any selected range, sets the text back and moves the cursor to the saved
                    // start. Example: typing a 17th character with the cursor at 10 gives start 10
                    // and end 10, so it deletes the range 9 to 10, which is the new character.
                    if (text.length() > 16) {
                        editable.delete(start - 1, end);
                        int tempSelection = start;
                        // setText runs this watcher again, so the length check repeats on the
                        // shortened text.
                        et_title.setText(editable);
                        et_title.setSelection(tempSelection);
                    }

                }
            });
            // Clearing sets empty text, and the watcher above then hides this button again.
            iv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_title.setText("");
                }
            });
            // The prefilled text also passes through the watcher; the clear button is shown here
            // directly as well.
            if (!TextUtils.isEmpty(data)) {
                et_title.setText(data);
                iv_clear.setVisibility(View.VISIBLE);
            }
        } else if (showType == 2) {
            tv_title.setText("房间公告");

            et_title.setVisibility(View.GONE);
            et_notice.setVisibility(View.VISIBLE);

            et_notice.addTextChangedListener(new TextWatcher() {
                private CharSequence text;
                private int start;
                private int end;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    text = charSequence;
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int textLength = editable.length();
                    start = et_notice.getSelectionStart();// 光标开始位置
                    end = et_notice.getSelectionEnd();// 光标结束位置

                    // Same trimming as the name editor, but with a 150-character limit and no
                    // clear button to toggle.
                    if (text.length() > 150) {
                        editable.delete(start - 1, end);
                        int tempSelection = start;
                        et_notice.setText(editable);
                        et_notice.setSelection(tempSelection);
                    }

                }
            });
            if (!TextUtils.isEmpty(data)) {
                et_notice.setText(data);
            }
        }


    }


    /**
     * Back removes this screen without saving; save sends the request built in initActivity.
     */
    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityManager2.getInstance().removeActivity(this);
                break;
            case R.id.tv_save:
                initActivity();
                break;
        }
    }

    /**
     * 修改直播室设置
     */
    private void initActivity() {
        // The user id comes from preferences with an empty-string default. Only the field matching
        // showType is set, trimmed of surrounding spaces.
        LiveSettingRequest request = new LiveSettingRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setId(liveId);
        if (showType == 1) {
            request.setName(et_title.getText().toString().trim());
        } else if (showType == 2) {
            request.setNotice(et_notice.getText().toString().trim());
        }
        RequestSender.getInstance(App.getInstance()).send(request,
                new ResponseCallback<ResponseBase>(App.getInstance(), "修改直播室设置") {
                    @Override
                    public void onResponse(ResponseBase object, int i) {
                        handleResponse((ResponseBase) object, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network error is only logged; the screen stays open so the user can
                        // save again.
                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    public void handleResponse(ResponseBase data, int requestId) {
                        // Status 1 means the value was saved: a toast confirms it and the screen
                        // is removed. Any other status shows the server's message, and a null body
                        // shows a generic failure toast.
                        if (data != null && data.getStatus() == 1) {
                            // 保存成功
                            Logger.error(tag, data.getMessage());
                            ToastUtils.showToast(getContext(), "保存成功");
                            ActivityManager2.getInstance().removeActivity(LiveSetWordActivity.this);
                        } else if (data != null) {
                            ToastUtils.showToast(getContext(), data.getMessage());
                        } else {
                            ToastUtils.showToast(getContext(), "保存失败");
                        }
                    }
                });

    }
}
