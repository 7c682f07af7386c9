/*
 * Lets the user pick one of two sex values, shown by which of two check-mark images is visible,
 * and saves the choice to the server. initData sets the marks from the incoming "sex" extra. A tap
 * on a row that is not already marked flips the marks at once. requestSexChange then sends 1 for
 * the man row or 2 for the woman row, with the stored user id. On success the value goes back to
 * the caller through setResult and the screen closes; on failure showSexMarks puts the marks back.
 */
package com.alvolio.build.ui.resetpw;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.SexChangeRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

/**
 * 更改性别页面
 */

public class ChangeGenderActivity extends BaseActivity {


    @BindView(R.id.iv_man_choose)
    ImageView iv_man_choose;
    @BindView(R.id.iv_woman_choose)
    ImageView iv_woman_choose;

    @OnClick({R.id.ll_man, R.id.ll_woman})
    public void onClick(View v) {

        // A tap that ClickUtils reports as too soon after the previous one is dropped before any
        // visibility check, so it neither flips the marks nor sends a request.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.ll_man:
                // Tapping the row that is already marked does nothing, so no request is sent for
                // an unchanged value.
                if (iv_man_choose.getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    // The marks are flipped before the server answers; both failure paths in
                    // requestSexChange undo this by restoring the opposite value.
                    iv_man_choose.setVisibility(View.VISIBLE);
                    iv_woman_choose.setVisibility(View.GONE);
                    requestSexChange(1);
                }
                break;

            case R.id.ll_woman:
                if (iv_woman_choose.getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    iv_woman_choose.setVisibility(View.VISIBLE);
                    iv_man_choose.setVisibility(View.GONE);
                    requestSexChange(2);
                }
                break;
        }
    }


    private void requestSexChange(final int sex) {

        SexChangeRequest request = new SexChangeRequest();
        // The user id comes from shared preferences with an empty-string default, so an empty id
        // is still sent if none is stored.
        request.setUserId((String) SpUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setSex(sex);

        RequestSender.getInstance(App.getInstance()).send(request,
                new ResponseCallback<ResponseBase>(this, "修改性别") {
                    @Override
                    public void onResponse(ResponseBase response, int id) {

                        // Only status 1 counts as success; a null response or any other status
                        // falls to the revert branch.
                        if (response != null && response.getStatus() == 1) {

                            LogUtils.log(tag, response.getMessage());
                            ToastUtils.show(App.getContext(), "修改成功");
                            //回传性别
                            Intent intent = new Intent();
                            intent.putExtra("sex", sex);
                            // The result must be set before finishing so the caller receives
                            // result code 2003 with the new "sex" extra.
                            setResult(2003, intent);
                            AppManager.getInstance().finishActivity(ChangeGenderActivity.this);

                        } else {
                            // Restores the opposite of the attempted value. This matches the
                            // earlier state because a request is only sent when the other mark was
                            // showing; for example, a failed request for 2 brings back the man
                            // mark (1).
                            showSexMarks(sex == 1 ? 2 : 1);
                            ToastUtils.show(App.getContext(), "修改失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));

                        showSexMarks(sex == 1 ? 2 : 1);
                        ToastUtils.show(App.getContext(), "修改失败，请稍后重试");
                    }
                });

    }


    private void showSexMarks(int sex) {
        // Value 1 shows the man mark and any other value shows the woman mark, so exactly one mark
        // is visible after each call.
        iv_man_choose.setVisibility(sex == 1 ? View.VISIBLE : View.GONE);
        iv_woman_choose.setVisibility(sex == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_sex;
    }

    @Override
    protected void initData() {

        // A missing extra defaults to 1, so the man mark is shown.
        int intExtra = getIntent().getIntExtra("sex", 1);

        if (intExtra == 1) {
            iv_man_choose.setVisibility(View.VISIBLE);
            iv_woman_choose.setVisibility(View.GONE);
        } else {
            iv_woman_choose.setVisibility(View.VISIBLE);
            iv_man_choose.setVisibility(View.GONE);
        }
    }

}
