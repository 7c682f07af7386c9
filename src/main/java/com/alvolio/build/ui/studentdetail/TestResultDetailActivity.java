/*
 * Loads one student's reflex-test answers and hands them to the SwitchView. initData takes the
 * student id from the "stuId" extra that StudentTestResultActivity sends, and loadResultDetail
 * requests the data with the logged-in user's id.
 */
package com.alvolio.build.ui.studentdetail;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.YFSSubmitShowBean;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.TestResultDetailRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.SwitchView;

import okhttp3.Call;

public class TestResultDetailActivity extends BaseActivity {

    @BindView(R.id.sw_question)
    SwitchView swQuestion;

    private String studentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_y_s_f_s_test_content;
    }

    @Override
    protected void initData() {
        studentId = getIntent().getStringExtra("stuId");
        loadResultDetail();
    }

    private void loadResultDetail() {
        TestResultDetailRequest request = new TestResultDetailRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setParentUserId(studentId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<YFSSubmitShowBean>>(App.getContext(), "获取反射测评题目结果数据") {
            @Override
            public void onResponse(ResultResponse<YFSSubmitShowBean> response, int id) {
                // Only a status-1 reply with non-null data reaches the SwitchView. All other
                // replies show one fixed toast.
                if (response != null && response.getStatus() == 1
                        && response.getData() != null) {
                    LogUtils.log(tag, response.getMessage());
                    swQuestion.setQuestionDatas(response.getData());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged, so the SwitchView is never given data.
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }
}
