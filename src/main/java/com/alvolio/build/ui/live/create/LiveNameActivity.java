/*
 * Reuses a shared word-setting layout, retitled and with the notice field hidden, and on save
 * hands back the trimmed name through setResult before removing itself.
 */
package com.alvolio.build.ui.live.create;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ToastUtils;

/**
 * 填写直播间名称，保存后以"room_name"返回给创建直播页
 */
public class LiveNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_setting_word;
    }

    @Override
    protected void initData() {
        et_title = findViewById(R.id.et_title);
        ((TextView) findViewById(R.id.tv_title)).setText("房间名称");
        // The layout is shared; this screen uses only the title field.
        findViewById(R.id.et_notice).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save) {
            // Trimmed first, so a name made only of spaces counts as empty.
            String name = et_title.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(this, "请输入房间名称");
                // Returns before the removal below, so the screen stays open and no result is set.
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("room_name", name));
        }
        // Reached both by back and by a valid save; after back, no setResult has run.
        ActivityManager2.getInstance().removeActivity(this);
    }
}
