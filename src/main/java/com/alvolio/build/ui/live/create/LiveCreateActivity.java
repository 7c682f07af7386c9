/*
 * Collects a live room's name, start time, invited classes and optional coaches, then submits them
 * to create the room. Each field is filled by another screen or by a time picker, with results
 * arriving in onActivityResult. The class choice is the exception: StudentChooseActivity leaves it
 * in the LIVE_STAGE preference, and initActivity turns it into comma-joined ids and a short label.
 * After each change, bindAudioService enables the create button only when name, time and class ids
 * are present. The LIVE_STAGE cache is cleared after a successful creation and when this screen is
 * destroyed.
 */
package com.alvolio.build.ui.live.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.LiveAddRequest;
import com.alvolio.build.model.response.CoachInfoModel;
import com.alvolio.build.model.response.LiveClassModel;
import com.alvolio.build.model.response.LiveItemContent;
import com.alvolio.build.model.response.LiveStageItemContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.live.choose.ChooseTeacherActivity;
import com.alvolio.build.ui.live.choose.StudentChooseActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.GsonUtil;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.TimePickerHelper;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 创建直播间
 */
public class LiveCreateActivity extends BaseActivity {

    @BindView(R.id.tv_live_time)
    TextView tv_live_time;
    @BindView(R.id.tv_room_name)
    TextView tv_room_name;
    @BindView(R.id.tv_invite)
    TextView tv_invite;
    @BindView(R.id.tv_teacher)
    TextView tv_teacher;
    @BindView(R.id.btn_create_live)
    Button btn_create_live;

    private TimePickerHelper timePicker;
    private String liveTime;//直播时间
    private String classIds;//邀请的班级，逗号分隔
    /**
     * Comma-terminated coach ids from ChooseTeacherActivity, passed back to it as the teacherIds
     * extra. It stays null until that screen first returns RESULT_OK.
     */
    private String coachIds;
    ArrayList<CoachInfoModel> coachList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_create;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("创建直播间");

        timePicker = new TimePickerHelper();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the view of the inherited floatActionBarManager each time the screen becomes
        // visible.
        floatActionBarManager.hideView();
    }

    @OnClick({R.id.ll_time, R.id.ll_name, R.id.ll_student, R.id.ll_teacher, R.id.btn_create_live})
    public void onClick(View view) {
        // On top of the listener's own debouncing, ClickThrottle can drop a tap here; the keyboard
        // is hidden before any other screen or picker opens.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        hideKeyboard(view);
        int id = view.getId();
        if (id == R.id.ll_name) {//填写直播间名称
            startActivityForResult(new Intent(LiveCreateActivity.this, LiveNameActivity.class), 1010);
        } else if (id == R.id.ll_student) {//选择邀请学员
            Intent intent = new Intent(LiveCreateActivity.this, StudentChooseActivity.class);
            // Show type 1020 puts StudentChooseActivity in the create flow, where completing
            // caches the selection under LIVE_STAGE instead of contacting the server.
            intent.putExtra(PrefKey.SHOW_TYPE.name(), 1020);
            startActivityForResult(intent, 1020);
        } else if (id == R.id.ll_time) {//选择直播时间
            timePicker.showTimePicker(LiveCreateActivity.this, new TimePickerHelper.TimeSelectListener() {
                @Override
                public void onTimeSelected(String timeStr) {
                    liveTime = timeStr;
                    tv_live_time.setText(liveTime);

                    // Picking a time re-checks the form, so the create button can become enabled.
                    bindAudioService();
                }
            });
        } else if (id == R.id.ll_teacher) {//选择邀请建构师
            Intent intent = new Intent(LiveCreateActivity.this, ChooseTeacherActivity.class);
            intent.putExtra("teacherIds", coachIds);
            startActivityForResult(intent, 1030);
        } else if (id == R.id.btn_create_live) {//创建直播间
            // An invalid form is ignored. Clickability is switched off after the request is sent
            // and restored by either callback, which blocks repeat submissions in between.
            if (isFormValid()){
                submitCreateLive();
                btn_create_live.setClickable(false);
            }
        }
    }

    // 隐藏软键盘
    private void hideKeyboard(View v) {
        // "input_method" is the input method service name; the keyboard is hidden only when the
        // manager exists and reports itself active.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService("input_method");
        if (mInputMethodManager != null) {
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Enables the create button only while isFormValid holds; every input path calls it after
     * changing a field.
     */
    private void bindAudioService() {
        btn_create_live.setEnabled(isFormValid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The class choice is read back on any result code, because StudentChooseActivity's back
        // key removes the cache and its complete button fills it.
        if (requestCode == 1020) {
            String stage_str = initActivity();
            tv_invite.setText(stage_str);
        } else if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            String roomName = data.getStringExtra("room_name");
            tv_room_name.setText(roomName);
        } else if (requestCode == 1030 && resultCode == Activity.RESULT_OK) {
            coachList = (ArrayList<CoachInfoModel>) data.getSerializableExtra("selStudents");
            // An empty or missing list clears both the label and the ids. Otherwise ids and names
            // are each joined with a trailing separator, so coaches 4 and 8 give "4,8,".
            if (coachList == null || coachList.size() == 0) {
                tv_teacher.setText("");
                coachIds = "";
            } else {
                String temp = "";
                coachIds = "";
                for (int i = 0; i < coachList.size(); i++) {
                    coachIds = coachIds + coachList.get(i).getId() + ",";
                    String name = coachList.get(i).getName();
                    temp = temp + name + "、";
                }
                tv_teacher.setText(temp);
                Logger.error("选择的建构师:" + temp);
            }
        }

        // Runs for every result, including cancelled ones, so the button state follows the fields.
        bindAudioService();
    }

    /**
     * Rebuilds classIds and the invite label from the cached stage tree, taking only selected
     * classes and ignoring group flags. Ids are joined with commas and names with 、, without
     * trailing separators: selected classes 3 "A" and 5 "B" give "3,5" and "A、B". An empty cache
     * returns an empty label and leaves classIds as it was. The label is cut to its first 15
     * characters.
     */
    private String initActivity() {
        String msg = (String) PreferenceUtils.get(LiveCreateActivity.this, PrefKey.LIVE_STAGE.name(), "");

        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        StringBuilder builderId = new StringBuilder();
        StringBuilder builderName = new StringBuilder();
        List<LiveStageItemContent> stageList = (List<LiveStageItemContent>) GsonUtil.getInstance().fromJson2(msg, new TypeToken<ArrayList<LiveStageItemContent>>() {
        }.getType());
        if (stageList != null){
            for (LiveStageItemContent item: stageList) {
                if (item.getClassList() == null || item.getClassList().size() == 0) {
                    continue;
                }
                for (LiveClassModel model : item.getClassList()) {
                    if (!model.isSelected()) continue;
                    // An empty name builder marks the first selected class, which is therefore
                    // added without a leading separator.
                    if (TextUtils.isEmpty(builderName)) {
                        builderId.append(model.getClassId());
                        builderName.append(model.getClassName());
                    } else {
                        builderId.append("," + model.getClassId());
                        builderName.append("、" + model.getClassName());
                    }
                }
            }
        }

        classIds = builderId.toString();
        if (TextUtils.isEmpty(classIds)) {
            return "";
        }
        Logger.error("选择的班组:" + builderName);
        return builderName.length() > 15 ? builderName.substring(0,15) : builderName.toString();

    }

    /**
     * 创建直播间前检验表单
     */
    private boolean isFormValid() {
        // Name, time and class ids are required; coaches are not checked, so a room can be created
        // without any.
        String name = tv_room_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(liveTime)) {
            return false;
        }
        if (TextUtils.isEmpty(classIds)) {
            return false;
        }
        return true;
    }

    private void submitCreateLive() {
        LiveAddRequest submitRequest = new LiveAddRequest();
        // The user id comes from preferences with an empty default. coachIds is sent as it stands
        // and may still be null.
        submitRequest.setUserId((String) PreferenceUtils.get(LiveCreateActivity.this, PrefKey.USER_ID.name(), ""));
        submitRequest.setName(tv_room_name.getText().toString().trim());
        submitRequest.setLiveTimeStr(liveTime);
        submitRequest.setClassIds(classIds);
        submitRequest.setCoachIds(coachIds);
        RequestSender.getInstance(App.getInstance()).send(submitRequest, new ResponseCallback<ResultResponse<LiveItemContent>>(App.getInstance(), "新增直播室") {
            @Override
            public void onResponse(ResultResponse<LiveItemContent> object, int id) {
                ResultResponse<LiveItemContent> response = (ResultResponse<LiveItemContent>) object;
                handleCreateResult(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                btn_create_live.setClickable(true);
            }

            public void handleCreateResult(ResultResponse<LiveItemContent> response, int timeid) {
                // Status 1 alone counts as success: the cached selection is dropped, result code
                // 1011 is set for the caller, and the activity is passed to ActivityManager2 for
                // removal. Other outcomes show the server message, or a fixed text when there is
                // no response.
                if (response != null && response.getStatus() == 1) {
                    Logger.error(tag, response.getMessage());
                    PreferenceUtils.remove(LiveCreateActivity.this, PrefKey.LIVE_STAGE.name());
                    setResult(1011);
                    ActivityManager2.getInstance().removeActivity(LiveCreateActivity.this);
                } else {
                    if (response != null) {
                        ToastUtils.showToast(getContext(), response.getMessage());
                    } else {
                        ToastUtils.showToast(getContext(), "创建失败");
                    }
                }
                // Clickability is restored after both outcomes, so a failed creation can be
                // retried.
                btn_create_live.setClickable(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the cache here means the next create flow opens StudentChooseActivity without a
        // cached tree, which then loads the tree from the server.
        PreferenceUtils.remove(LiveCreateActivity.this, PrefKey.LIVE_STAGE.name());
        super.onDestroy();
    }
}
