/*
 * Offers a single action that clears all of the current user's group-send history after
 * confirmation. A tap on tv_clear shows a confirm popup from PopupWindowManager. Confirming calls
 * clearHistory, which sends the clear request for the stored user id and reports the result in a
 * toast.
 */
package com.alvolio.build.ui.msg;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.MultiHistoryClearRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

public class HistoryMultiClearActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    BaseTitleBar mTitleBar;

    @BindView(R.id.tv_clear)
    TextView tv_clear;

    /**
     * Assigned at the end of initData. The click listener reads it only when tapped, by which time
     * it has been set.
     */
    PopupWindowManager popupManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_msg_clear;
    }


    @Override
    protected void initData() {

        mTitleBar.setTitle("群发助手");

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                popupManager.showClearRecords(new PopupWindowManager.OnConfirmListener() {
                    @Override
                    public void onSelected(int index) {
                        clearHistory();
                    }
                });

            }
        });


        popupManager = PopupWindowManager.getInstance(this);
    }


    private void clearHistory() {
        MultiHistoryClearRequest request = new MultiHistoryClearRequest();
        // Empty user id when none is stored.
        request.setUserId(((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "")));

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "群发消息删除") {

            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResponseBase response, int code) {
                // 成功,并返回消息
                if (response != null
                        && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());

                    ToastUtils.showToast(getContext(), "清空成功");
                } else {
                    ToastUtils.showToast(getContext(), "清空失败");
                }

            }

        });
    }


}
