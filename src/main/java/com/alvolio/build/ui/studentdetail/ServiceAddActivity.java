/*
 * A form for adding a service record for the user whose id arrives in the intent. The date comes
 * from ClassPicker or from a ServiceClassModel posted on EventBus. Confirm stays enabled only
 * while the date and the weekly observation are both non-empty. On submit, a request is built from
 * the fields and sent. A response with status 1 posts a RefreshModel and closes the screen;
 * anything else shows a failure toast and keeps the form open. The EventBus registration made in
 * initData is undone in onDestroy.
 */
package com.alvolio.build.ui.studentdetail;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.RefreshModel;
import com.alvolio.build.model.ServiceClassModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.ServiceAddRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.ClassPicker;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceAddActivity extends BaseActivity {


    @BindView(R.id.tv_class_choose)
    TextView tv_class_choose;

    @BindView(R.id.tv_class_tip)
    TextView tv_class_tip;

    @BindView(R.id.tv_point_tip)
    TextView tv_point_tip;

    //本周观察与记录
    @BindView(R.id.et_point)
    EditText et_point;
    //备注
    @BindView(R.id.et_remark)
    EditText et_remark;
    //跟进情况
    @BindView(R.id.et_follow)
    EditText et_follow;
    //学习是否达标
    @BindView(R.id.et_service_target)
    EditText et_service_target;
    //作业是否完成
    @BindView(R.id.et_complete)
    EditText et_complete;


    @BindView(R.id.tv_confirm)
    TextView tv_confirm;


    /**
     * Set from EventBus events in updateUI.
     */
    private ServiceClassModel selectedClass;

    private ClassPicker classPicker;
    /**
     * The user the record is about, as opposed to the submitter id read from preferences.
     */
    private String parentUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_add;
    }

    @Override
    protected void initData() {
        // The extra is read under the same key name that preferences use for the submitter's own
        // id.
        parentUserId = getIntent().getStringExtra(PrefKey.USER_ID.name());
        // Registration pairs with the unregister in onDestroy; otherwise the event bus keeps a
        // reference to this finished activity.
        EventBus.getDefault().register(this);
        tv_class_tip.setText(Html.fromHtml("日期<font color='#576A94' >（必填）</font>"));
        tv_point_tip.setText(Html.fromHtml("本周观察与记录<font color='#576A94' >（必填）</font>"));
        classPicker = new ClassPicker();
        tv_class_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPicker.show(ServiceAddActivity.this, new ClassPicker.ClassPickListener() {
                    @Override
                    public void onPick(String date) {
                        // Picking a date fills the field and immediately re-evaluates whether
                        // confirm is allowed.
                        tv_class_choose.setText(date);
                        updateConfirmButton();
                    }
                });

            }
        });

        // Sets the initial confirm state from whatever the fields hold at start.
        updateConfirmButton();

    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onClick(View view) {
        // Clicks for which isFastClick returns true are ignored, so a quick second tap does not
        // send a second request.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_confirm:
                submitService();
                break;
        }
    }

    private void submitService() {
        ServiceAddRequest request = new ServiceAddRequest();
        // Uses the id stored in preferences under USER_ID, or an empty string if none is stored.
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setParentUserId(parentUserId);
        request.setDate(tv_class_choose.getText().toString());
        // The observation text is always sent. The optional texts below are set only when
        // non-blank after trimming, so empty fields stay unset on the request.
        request.setRemarkRecord(et_point.getText().toString().trim());
        if (!TextUtils.isEmpty(et_remark.getText().toString().trim())) {
            request.setRemarkFollow(et_remark.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(et_follow.getText().toString().trim())) {
            request.setRemarkInfo(et_follow.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(et_service_target.getText().toString().trim())) {
            request.setRemarkTest(et_service_target.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(et_complete.getText().toString().trim())) {
            request.setRemarkWork(et_complete.getText().toString().trim());
        }
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getContext(), "新增服务记录数据") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                // Only status 1 counts as success; a null response or any other status takes the
                // failure branch.
                if (response != null && response.getStatus() == 1) {
                    LogUtils.logWithTag(tag, response.getMessage());
                    //刷新列表
                    RefreshModel refreshModel = new RefreshModel();
                    refreshModel.setNeedFresh(true);
                    EventBus.getDefault().post(refreshModel);
                    // The screen closes only after the refresh event has been posted.
                    AppManager.getInstance().finishActivity(ServiceAddActivity.this);
                } else {
                    ToastUtils.show(getContext(), "新增服务记录失败");
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are logged and a message is shown. The form stays open.
                LogUtils.logWithTag(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(getContext(), "新增服务记录失败");
            }
        });

    }


    @OnTextChanged(value = R.id.et_point, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPointTextChanged(CharSequence input, int start, int before, int count) {
        LogUtils.logWithTag("onPasswordTextChanged", input.toString());
        // Over 500 characters after trimming, the handler warns and returns before
        // updateConfirmButton, so the confirm state is left as it was; the text itself is not cut.
        if (input.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
            return;
        }
        updateConfirmButton();
    }

    @OnTextChanged(value = R.id.et_remark, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onRemarkTextChanged(CharSequence input, int start, int before, int count) {
        LogUtils.logWithTag("onPasswordTextChanged", input.toString());
        // The optional fields only warn about length; they never change the confirm state.
        if (input.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
        }
    }

    @OnTextChanged(value = R.id.et_service_target, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTargetTextChanged(CharSequence input, int start, int before, int count) {
        LogUtils.logWithTag("onPasswordTextChanged", input.toString());
        if (input.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
        }
    }

    @OnTextChanged(value = R.id.et_follow, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onFollowTextChanged(CharSequence input, int start, int before, int count) {
        LogUtils.logWithTag("onPasswordTextChanged", input.toString());
        if (input.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
        }
    }

    @OnTextChanged(value = R.id.et_complete, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onCompleteTextChanged(CharSequence input, int start, int before, int count) {
        LogUtils.logWithTag("onPasswordTextChanged", input.toString());
        if (input.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object obj) {
        if (obj instanceof ServiceClassModel) {
            ServiceClassModel classModel = (ServiceClassModel) obj;
            LogUtils.logMessage("选择的班组：" + classModel.getId());
            selectedClass = classModel;
            tv_class_choose.setText(selectedClass != null ? classModel.getName() : "");
            //当是选择了班级之后
            updateConfirmButton();
        }
    }

    private void updateConfirmButton() {
        // Trimming makes whitespace-only input count as empty.
        boolean enable = !TextUtils.isEmpty(tv_class_choose.getText().toString().trim()) && !TextUtils.isEmpty(et_point.getText().toString().trim());
        tv_confirm.setEnabled(enable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so events stop arriving once the activity is gone.
        EventBus.getDefault().unregister(this);
    }
}
