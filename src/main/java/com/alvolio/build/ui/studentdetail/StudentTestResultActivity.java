/*
 * Shows a student's reflex-test summary: a completion percentage plus one progress row per test
 * type. initData reads the student's id and calls loadTestResult. On a status-1 reply with data,
 * showTestResult fills tvTest and appends the rows to ll_child_info. Tapping the percentage opens
 * TestResultDetailActivity for this student. Tapping a row's title opens TestWordDetailActivity
 * with that type's model.
 */
package com.alvolio.build.ui.studentdetail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.StuTestResultModel;
import com.alvolio.build.model.StuTestTypeModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.TestResultRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

public class StudentTestResultActivity extends BaseActivity {

    @BindView(R.id.ll_child_info)
    LinearLayout ll_child_info;
    @BindView(R.id.tv_test)
    TextView tvTest;

    private String parentUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_test_result;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("原始反射评测");
        // The intent extra keyed by USER_ID's name holds the student's id, not the logged-in
        // user's.
        parentUserId = getIntent().getStringExtra(PrefKey.USER_ID.name());
        loadTestResult();
    }

    private void loadTestResult() {
        TestResultRequest request = new TestResultRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setParentUserId(parentUserId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<StuTestResultModel>>(App.getContext(), "获取反射测评结果数据") {
            @Override
            public void onResponse(ResultObjectResponse<StuTestResultModel> response, int id) {
                // Success needs status 1 and non-null data. Every other reply, including a null
                // one, shows the same fixed toast.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.log(tag, response.getMessage());
                    showTestResult(response.getData());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    private void showTestResult(StuTestResultModel resultModel) {
        // A finish percent of 80 shows as "已完成80%".
        tvTest.setText("已完成" + resultModel.getFinishPercent() + "%");
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentTestResultActivity.this, TestResultDetailActivity.class);
                // The key "stuId" must match what TestResultDetailActivity reads with
                // getStringExtra.
                intent.putExtra("stuId", parentUserId);
                startActivity(intent);
            }
        });
        // A null type list adds no rows, and rows are appended after whatever ll_child_info
        // already holds.
        if (resultModel.getTypeList() != null) {
            for (final StuTestTypeModel typeModel : resultModel.getTypeList()) {
                View view = LayoutInflater.from(StudentTestResultActivity.this).inflate(R.layout.item_ysfs_test, null);
                TextView tv_test_title = (TextView) view.findViewById(R.id.tv_test_title);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                TextView tv_min_desc = (TextView) view.findViewById(R.id.tv_min_desc);
                TextView tv_max_desc = (TextView) view.findViewById(R.id.tv_max_desc);
                tv_test_title.setText(typeModel.getName());
                // The max is set before the progress because ProgressBar clamps progress to the
                // current max, which defaults to 100. With max 120 and score 110, setting progress
                // first would clamp it to 100.
                progressBar.setMax(typeModel.getMaxScore());
                progressBar.setProgress(typeModel.getUserScore());
                tv_max_desc.setText(typeModel.getMaxDesc());
                tv_min_desc.setText(typeModel.getMinDesc());
                tv_test_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StudentTestResultActivity.this, TestWordDetailActivity.class);
                        // typeModel is final so this listener can capture it. It travels as a
                        // Serializable extra, which TestWordDetailActivity reads with
                        // getSerializableExtra.
                        intent.putExtra("word_detail", typeModel);
                        startActivity(intent);
                    }
                });
                ll_child_info.addView(view);
            }
        }
    }
}
