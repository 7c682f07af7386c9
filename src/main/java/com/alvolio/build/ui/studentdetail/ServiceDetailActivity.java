/*
 * Shows one service record. The launching intent supplies the list item and a student id, and the
 * record's detail is fetched by the item id and the stored user id. Six text views are then
 * filled, with a placeholder for empty remarks. An EventBus subscription reloads the detail when a
 * RefreshModel asks for it, and an edit button opens ServiceEditActivity with the loaded model.
 */
package com.alvolio.build.ui.studentdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.RefreshModel;
import com.alvolio.build.model.ServiceDetailModel;
import com.alvolio.build.model.ServiceItemModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ServiceDetailRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceDetailActivity extends BaseActivity {


    /**
     * 用户ID
     */
    private String stuId;

    /**
     * 服务记录的item
     */
    private ServiceItemModel item;

    @BindView(R.id.tv_point)
    TextView tv_point;

    @BindView(R.id.tv_remark_follow)
    TextView tv_remark_follow;

    @BindView(R.id.tv_remark_target)
    TextView tv_remark_target;

    @BindView(R.id.tv_remark_reach)
    TextView tv_remark_reach;

    @BindView(R.id.tv_remark_class)
    TextView tv_remark_class;

    /**
     * 日期
     */
    @BindView(R.id.tv_class_choose)
    TextView tv_class_choose;


    /**
     * 服务详情model
     */
    private ServiceDetailModel detail;

    @Override
    protected void initData() {
        titleBar.setTitle("服务记录详情");

        // Both values come from the caller's intent. The item must carry the record id, because
        // loadDetail reads item.getId().
        item = (ServiceItemModel) getIntent().getSerializableExtra("data");
        stuId = getIntent().getStringExtra("stuId");

        // Without an item the screen stays empty: no bus registration and no request take place.
        if (item == null) {
            return;
        }

        // Registering lets updateUI reload the record when another screen posts a refresh event.
        EventBus.getDefault().register(this);

        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every posted object on the main thread but reacts only to a RefreshModel whose flag
     * is true. The model ServiceEditActivity posts after a status-1 save is one example. Other
     * types, and a false flag, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object obj) {
        if (obj instanceof RefreshModel && ((RefreshModel) obj).isNeedFresh()) {
            loadDetail();
        }
    }


    /**
     * Asks the server for the detail of item's record, sending the user id from preferences or an
     * empty string when none is stored. The result is handled asynchronously in the callback
     * below.
     */
    private void loadDetail() {
        ServiceDetailRequest request = new ServiceDetailRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setId(item.getId());
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResultObjectResponse<ServiceDetailModel>>(App.getContext(), "获取学员服务记录详情接口数据") {
                    @Override
                    public void onResponse(ResultObjectResponse<ServiceDetailModel> response, int id) {
                        // Success needs status 1 and non-null data. For example, status 0, or
                        // status 1 with null data, shows the failure toast and leaves the views as
                        // they were.
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            LogUtils.log(tag, response.getMessage());

                            bindDetail(response.getData());
                        } else {
                            ToastUtils.show(getContext(), "获取数据失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged, with no toast, so the screen keeps whatever it
                        // last showed.
                        LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }
                });
    }

    /**
     * Runs after every successful load, including reloads triggered by an edit.
     */
    private void bindDetail(ServiceDetailModel model) {
        String coachID = (String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), "");
        // only the coach who wrote the record may edit it
        if (TextUtils.equals(model.getCoachId(), coachID)) {
            titleBar.setRightImgWithListener(R.drawable.icon_service_detail_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ServiceDetailActivity.this, ServiceEditActivity.class);
                    // The student id travels under the USER_ID key name, so the receiving screen
                    // must read it with that same key.
                    intent.putExtra(PrefKey.USER_ID.name(), stuId);
                    intent.putExtra("detailModel", detail);
                    startActivity(intent);
                }
            });
        }


        // The edit listener reads this field when it is clicked, not when it is created, so it
        // always passes the most recently loaded model.
        this.detail = model;

        tv_class_choose.setText(model.getDate());

        tv_point.setText(model.getRemarkRecord());

        // The remark getters do not match the view names: remarkInfo goes to the follow view,
        // remarkTest to target, remarkWork to reach and remarkFollow to class. ServiceEditActivity
        // fills its inputs with the same pairing. A null or empty remark shows "未填写".
        tv_remark_follow.setText(TextUtils.isEmpty(model.getRemarkInfo()) ? "未填写" : model.getRemarkInfo());

        tv_remark_target.setText(TextUtils.isEmpty(model.getRemarkTest()) ? "未填写" : model.getRemarkTest());

        tv_remark_reach.setText(TextUtils.isEmpty(model.getRemarkWork()) ? "未填写" : model.getRemarkWork());

        tv_remark_class.setText(TextUtils.isEmpty(model.getRemarkFollow()) ? "未填写" : model.getRemarkFollow());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_service_detail;
    }


}
