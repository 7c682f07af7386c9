/*
 * Screen where the user types a complaint and submits it to the server. The back icon and the
 * submit button both go through onClick. Submit trims the text, rejects it if empty, and builds a
 * FeedbackRequest from the user id saved in preferences plus the text. It then sends the request
 * through RequestSender. The response callback shows a toast and closes the screen only when the
 * server reports status 1.
 */
package com.alvolio.build.ui.msg;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.FeedbackRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

/**
 * 文件描述：投诉建议页面
 */

public class ComplainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_complain;
    }

    /**
     * Filled in by the generated binder once the layout is inflated; it is read only when submit
     * is pressed.
     */
    @BindView(R.id.et_content)
    EditText et_content;

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_commit, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_commit:
                // Trimming first means input made only of spaces or newlines counts as empty and
                // is rejected.
                submitFeedback(et_content.getText().toString().trim());
                break;
        }
    }

    /**
     * 提交投诉建议
     */
    private void submitFeedback(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请说明投诉原因");
            return;
        }

        FeedbackRequest request = new FeedbackRequest();
        // The user id comes from shared preferences, with a fallback default when none has been
        // stored.
        request.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setContent(content);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(this,"意见反馈") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                // Only status 1 counts as success; a null response or any other status shows the
                // failure toast and leaves the screen open so the user can retry.
                if (response != null && response.getStatus() == 1) {
                    LogUtils.log(tag, response.getMessage());
                    ToastUtils.show(App.getContext(), "投诉成功");
                    // Uses the outer instance because `this` here is the anonymous callback, not
                    // the activity.
                    AppManager.getInstance().finishActivity(ComplainActivity.this);
                } else {
                    ToastUtils.show(App.getContext(), "投诉失败，请稍后重试");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A null exception is guarded so the log line does not end in the word "null".
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(App.getContext(), "投诉失败，请稍后重试");
            }
        });
    }
}
