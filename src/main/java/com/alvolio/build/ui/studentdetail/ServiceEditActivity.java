/*
 * Edits an existing service record. The form is prefilled from the ServiceDetailModel in the
 * intent, and the date comes from ClassPicker or a posted ServiceClassModel. Confirm is enabled
 * only while the date and the weekly record are non-blank. On confirm, all six trimmed values and
 * the record id go to the server, and a status-1 reply posts a refresh event and closes the
 * screen. The layout is activity_service_add, which uses the same ids
 * ServiceAddActivity_ViewBinding binds.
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
import com.alvolio.build.model.ServiceDetailModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.ServiceEditRequest;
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

/**
 * 服务记录编辑
 */
public class ServiceEditActivity extends BaseActivity {

    /**
     * 提交
     */
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    /**
     * 日期提示文字
     */
    @BindView(R.id.tv_class_tip)
    TextView tv_class_tip;

    /**
     * 日期选择
     */
    @BindView(R.id.tv_class_choose)
    TextView tv_class_choose;

    /**
     * 本周观察与记录提示
     */
    @BindView(R.id.tv_point_tip)
    TextView tv_point_tip;

    /**
     * 本周观察与记录
     */
    @BindView(R.id.et_point)
    EditText et_point;
    /**
     * 课后跟进
     */
    @BindView(R.id.et_follow)
    EditText et_follow;
    /**
     * 服务目标
     */
    @BindView(R.id.et_service_target)
    EditText et_service_target;
    /**
     * 服务成果
     */
    @BindView(R.id.et_complete)
    EditText et_complete;
    /**
     * 备注
     */
    @BindView(R.id.et_remark)
    EditText et_remark;

    /**
     * 日期选择器
     */
    private ClassPicker classPicker;

    /**
     * 选中的班级
     */
    private ServiceClassModel selectedClass;


    /**
     * 服务详情model
     */
    private ServiceDetailModel detail;

    @Override
    protected void initData() {
        getIntent().getStringExtra(PrefKey.USER_ID.name());
        // May be null; the form is then left empty and selectedClass stays null.
        detail = (ServiceDetailModel) getIntent().getSerializableExtra("detailModel");

        // Registering lets updateUI receive a ServiceClassModel posted by another component.
        EventBus.getDefault().register(this);

        // Html.fromHtml renders the "required" marker in its own colour after the label.
        tv_class_tip.setText(Html.fromHtml("日期<font color='#576A94' >（必填）</font>"));

        tv_point_tip.setText(Html.fromHtml("本周观察与记录<font color='#576A94' >（必填）</font>"));

        classPicker = new ClassPicker();

        if (detail != null) {
            tv_class_choose.setText(detail.getDate());
            et_point.setText(detail.getRemarkRecord());
            et_follow.setText(detail.getRemarkInfo());
            et_service_target.setText(detail.getRemarkTest());
            et_complete.setText(detail.getRemarkWork());
            et_remark.setText(detail.getRemarkFollow());

            // For a prefilled record, a placeholder selection is created with only its select flag
            // set, so selectedClass is non-null even though no class was picked.
            selectedClass = new ServiceClassModel();
            selectedClass.setSelect(true);
        }

        // A picked value is written straight into the date view, and the confirm state is
        // recomputed because the date is one of its two conditions.
        tv_class_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPicker.show(ServiceEditActivity.this, new ClassPicker.ClassPickListener() {
                    @Override
                    public void onPicked(String value) {
                        tv_class_choose.setText(value);
                        refreshConfirmEnabled();
                    }
                });
            }
        });

        // Sets the initial state after prefill; for example, a record with a date but a blank
        // weekly record leaves confirm disabled.
        refreshConfirmEnabled();
    }

    /**
     * Both texts must be non-empty after trimming. For example, a date of "  " counts as empty and
     * disables confirm. The other four inputs never affect the button.
     */
    private void refreshConfirmEnabled() {
        tv_confirm.setEnabled(!TextUtils.isEmpty(tv_class_choose.getText().toString().trim())
                && !TextUtils.isEmpty(et_point.getText().toString().trim()));
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onClick(View view) {
        // Both buttons share this gate, so a click that isFastClick reports as too quick does
        // nothing.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_confirm:
                submitEdit();
                break;
        }
    }

    /**
     * 提交修改
     */
    private void submitEdit() {
        // The record id comes from detail, not from the form. Blank optional inputs are sent as
        // empty strings.
        ServiceEditRequest request = new ServiceEditRequest();
        // Falls back to an empty string when no user id is stored.
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setRemarkRecord(et_point.getText().toString().trim());
        request.setId(detail.getId());
        request.setDate(tv_class_choose.getText().toString().trim());
        request.setRemarkInfo(et_follow.getText().toString().trim());
        request.setRemarkTest(et_service_target.getText().toString().trim());
        request.setRemarkWork(et_complete.getText().toString().trim());
        request.setRemarkFollow(et_remark.getText().toString().trim());

        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResponseBase>(App.getContext(), "修改服务记录数据") {
                    @Override
                    public void onResponse(ResponseBase response, int id) {
                        // On success a RefreshModel with needFresh set is posted before finishing,
                        // which makes ServiceDetailActivity reload the record. Network errors are
                        // logged and shown with the same failure toast.
                        if (response != null && response.getStatus() == 1) {
                            LogUtils.log(tag, response.getMessage());

                            RefreshModel event = new RefreshModel();
                            event.setNeedFresh(true);
                            EventBus.getDefault().post(event);

                            ToastUtils.show(App.getContext(), "修改服务记录成功");
                            AppManager.getInstance().finishActivity(ServiceEditActivity.this);
                        } else {
                            ToastUtils.show(getContext(), "修改服务记录失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        ToastUtils.show(getContext(), "修改服务记录失败");
                    }
                });
    }

    /**
     * Runs on every change to the weekly record. For example, 501 characters after trimming shows
     * the limit toast and returns before refreshConfirmEnabled, so the button keeps its previous
     * state. The text itself is not shortened.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_point)
    void onPointTextChanged(CharSequence text, int start, int before, int count) {
        LogUtils.log("onPasswordTextChanged", text.toString());

        if (text.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
            return;
        }
        refreshConfirmEnabled();
    }

    /**
     * Checks the 500-character limit and shows a toast only; this optional field never changes the
     * confirm state.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_follow)
    void onFollowTextChanged(CharSequence text, int start, int before, int count) {
        LogUtils.log("onPasswordTextChanged", text.toString());

        if (text.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
            return;
        }

    }

    /**
     * The same toast-only limit check as the follow input.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_service_target)
    void onTargetTextChanged(CharSequence text, int start, int before, int count) {
        LogUtils.log("onPasswordTextChanged", text.toString());

        if (text.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
            return;
        }

    }

    /**
     * The same toast-only limit check as the follow input.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_complete)
    void onCompleteTextChanged(CharSequence text, int start, int before, int count) {
        LogUtils.log("onPasswordTextChanged", text.toString());

        if (text.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
            return;
        }

    }

    /**
     * The same toast-only limit check as the follow input.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_remark)
    void onRemarkTextChanged(CharSequence text, int start, int before, int count) {
        LogUtils.log("onPasswordTextChanged", text.toString());

        if (text.toString().trim().length() > 500) {
            ToastUtils.show(App.getContext(), "不可超过五百字");
            return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on a ServiceClassModel. It stores the model as the selection, shows its name in
     * the date view, and recomputes confirm. For example, a model with an empty name leaves the
     * date blank and confirm disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object obj) {
        if (obj instanceof ServiceClassModel) {
            ServiceClassModel model = (ServiceClassModel) obj;
            LogUtils.logMessage("选择的班组：" + model.getId());
            this.selectedClass = model;
            tv_class_choose.setText(selectedClass != null ? model.getName() : "");
            refreshConfirmEnabled();
        }
    }

    /**
     * Every id bound in this class, including iv_back, must exist in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_service_add;
    }
}
