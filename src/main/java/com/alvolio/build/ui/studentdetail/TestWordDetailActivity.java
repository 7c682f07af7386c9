/*
 * Shows the name, description and effect of one test type, using the StuTestTypeModel that
 * StudentTestResultActivity passes under "word_detail".
 */
package com.alvolio.build.ui.studentdetail;

import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.model.StuTestTypeModel;

public class TestWordDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_affect)
    TextView tvAffect;

    @Override
    public int getLayoutId() {
        return R.layout.activity_y_s_f_s_test_detail;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("原始反射详情");
        StuTestTypeModel detail = (StuTestTypeModel) getIntent().getSerializableExtra("word_detail");
        // Without the extra, the three text views keep their layout defaults.
        if (detail != null) {
            tvTitle.setText(detail.getName());
            tvDesc.setText(detail.getDesc());
            tvAffect.setText(detail.getAffect());
        }
    }
}
