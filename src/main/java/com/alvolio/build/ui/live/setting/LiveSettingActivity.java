/*
 * Shows a live room's settings and lets the user change them. The name and notice are edited in
 * LiveSetWordActivity, the start time through a time picker and the ban state directly with a
 * switch; the room can also be closed. loadSettings fetches the settings into roomData and the
 * text views at setup and again on every onResume, so edits made on the word screen appear after
 * returning. Time and ban changes go through updateSetting. When a ban change fails, the switch is
 * flipped back, and the revertingBan flag keeps that flip from sending a second request. The
 * SHOW_TYPE extra decides which rows appear.
 */
package com.alvolio.build.ui.live.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.RoomSettingDataModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.LiveRoomCloseRequest;
import com.alvolio.build.model.request.LiveSettingGetRequest;
import com.alvolio.build.model.request.LiveSettingRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.live.choose.ChooseTeacherActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.TimePickerHelper;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

public class LiveSettingActivity extends BaseActivity {
    @BindView(R.id.tv_room_name)
    TextView tv_room_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_student)
    TextView tv_student;
    @BindView(R.id.tv_coach)
    TextView tv_coach;
    @BindView(R.id.tv_notice_content)
    TextView tv_notice_content;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.ll_notice)
    LinearLayout ll_notice;
    @BindView(R.id.toggle_ban)
    Switch toggle_ban;
    @BindView(R.id.rl_ban)
    RelativeLayout rl_ban;
    @BindView(R.id.tv_close)
    TextView tv_close;
    private String liveId;
    /**
     * Last settings loaded from the server. It stays null until the first successful load, and
     * until then the word screens open without prefilled text.
     */
    private RoomSettingDataModel roomData;
    private TimePickerHelper timePicker;
    /**
     * Defaults to 2 when the extra is absent; it is used only to decide row visibility.
     */
    private int showType;
    /**
     * True only while revertBan sets the switch back, so the change listener skips updateSetting
     * for that programmatic change.
     */
    private boolean revertingBan;


    @Override
    protected void initData() {
        bindAudioService();
    }

    /**
     * Reloads each time the screen returns to the foreground, for example after a name or notice
     * is saved on LiveSetWordActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSettings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_setting;
    }

    /**
     * Makes the window full-screen and top-anchored, creates the time picker, reads the room id
     * and type, sets row visibility and starts the first load.
     */
    private void bindAudioService() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);
        timePicker = new TimePickerHelper();
        liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());
        showType = getIntent().getIntExtra(PrefKey.SHOW_TYPE.name(), 2);
        // Type 2 shows the notice and ban rows; type 0 or 1 shows the time row and the close
        // button; any other value hides all four. Example: type 1 hides notice and ban and shows
        // time and close.
        if (showType == 2) {
            ll_notice.setVisibility(View.VISIBLE);
            rl_ban.setVisibility(View.VISIBLE);

        } else {
            ll_notice.setVisibility(View.GONE);
            rl_ban.setVisibility(View.GONE);
        }
        if (showType == 0 || showType == 1) {
            ll_time.setVisibility(View.VISIBLE);
            tv_close.setVisibility(View.VISIBLE);
        } else {
            ll_time.setVisibility(View.GONE);
            tv_close.setVisibility(View.GONE);
        }

        loadSettings();
    }

    @OnClick({R.id.iv_back, R.id.tv_close, R.id.ll_notice, R.id.ll_time, R.id.ll_room_name, R.id.ll_student, R.id.ll_coach})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityManager2.getInstance().removeActivity(this);
                break;
            case R.id.tv_close:
                initActivity();
                break;
            case R.id.ll_notice:
                // Opens the editor in notice mode (type 2), passing the current notice once
                // settings have loaded.
                Intent intent = new Intent(this, LiveSetWordActivity.class);
                intent.putExtra(PrefKey.SHOW_TYPE.name(), 2);
                intent.putExtra(PrefKey.LIVE_ID.name(), liveId);
                if (roomData != null)
                    intent.putExtra(PrefKey.LIVE_DATA.name(), roomData.getNotice());
                startActivity(intent);
                break;
            case R.id.ll_time:
                // The picked string is sent as the new start time and also shown in a toast;
                // tv_time changes only after the server accepts it.
                timePicker.showTimePicker(this, new TimePickerHelper.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String data) {
                        updateSetting(3, data);
                        ToastUtils.showToast(App.getAppContext(), data);
                    }
                });
                break;
            case R.id.ll_room_name:
                Intent intent1 = new Intent(this, LiveSetWordActivity.class);
                intent1.putExtra(PrefKey.SHOW_TYPE.name(), 1);
                intent1.putExtra(PrefKey.LIVE_ID.name(), liveId);
                if (roomData != null)
                    intent1.putExtra(PrefKey.LIVE_DATA.name(), roomData.getName());
                startActivity(intent1);
                break;
            case R.id.ll_student:
                Intent intent2 = new Intent(this, InvisitListActivity.class);
                intent2.putExtra(PrefKey.LIVE_ID.name(), liveId);
                startActivity(intent2);
                break;
            case R.id.ll_coach:
                Intent intent3 = new Intent(this, ChooseTeacherActivity.class);
                // Unlike the other screens, this one receives the room id under the literal key
                // "liveId" instead of PrefKey.LIVE_ID.name().
                intent3.putExtra("liveId", liveId);
                startActivity(intent3);
                break;
        }
    }

    /**
     * 关闭直播室
     */
    private void initActivity() {
        // Sends a close request for liveId. Success removes this screen without a toast; another
        // status shows the server message; a null body shows a failure toast; a network error is
        // only logged.
        LiveRoomCloseRequest request = new LiveRoomCloseRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setId(liveId);
        RequestSender.getInstance(App.getInstance()).send(request,
                new ResponseCallback<ResponseBase>(App.getInstance(), "关闭直播室") {
                    @Override
                    public void onResponse(ResponseBase object, int i) {
                        handleResponse((ResponseBase) object, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    public void handleResponse(ResponseBase data, int requestId) {
                        if (data != null && data.getStatus() == 1) {
                            // 修改成功
                            Logger.error(tag, data.getMessage());
                            ActivityManager2.getInstance().removeActivity(LiveSettingActivity.this);
                        } else if (data != null) {
                            ToastUtils.showToast(getContext(), data.getMessage());
                        } else {
                            ToastUtils.showToast(getContext(), "修改失败");
                        }
                    }
                });

    }

    /**
     * 获取直播室设置
     */
    private void loadSettings() {
        LiveSettingGetRequest request = new LiveSettingGetRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setId(liveId);
        // Uses the stored user id with an empty-string default and the room id read at setup.
        RequestSender.getInstance(App.getInstance()).send(request,
                new ResponseCallback<ResultObjectResponse<RoomSettingDataModel>>(App.getInstance(), "获取直播室设置") {
                    @Override
                    public void onResponse(ResultObjectResponse<RoomSettingDataModel> object, int i) {
                        handleResponse((ResultObjectResponse<RoomSettingDataModel>) object,
                                i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }

                    public void handleResponse(ResultObjectResponse<RoomSettingDataModel> data,
                                               int requestId) {
                        // The body must have status 1 and a non-null data object; otherwise
                        // nothing on screen is updated.
                        if (data != null && data.getStatus() == 1 && data.getData() != null) {

                            Logger.error(tag, data.getMessage());
                            // lockStatus 1 checks the switch. The state is applied before this
                            // load attaches its listener, and each successful load replaces the
                            // previous listener.
                            toggle_ban.setChecked(data.getData().getLockStatus() == 1 ? true : false);
                            toggle_ban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (!revertingBan) {
                                        updateSetting(4, isChecked ? "1" : "0");
                                    }
                                }
                            });
                            // Cached so the name and notice rows can pass the current text to the
                            // editor.
                            roomData = data.getData();
                            tv_room_name.setText(roomData.getName());
                            tv_time.setText(roomData.getLiveTimeStr());
                            tv_coach.setText(roomData.getCoachNames());
                            tv_student.setText(roomData.getClassNames());
                            tv_notice_content.setText(roomData.getNotice());

                        } else if (data != null) {
                            ToastUtils.showToast(getContext(), data.getMessage());
                        } else {
                            ToastUtils.showToast(getContext(), "修改失败");
                        }

                    }
                });


    }

    /**
     * 修改直播室设置
     *
     * @param type  3: 开始时间 4: 禁播状态
     * @param value 设置值
     */
    private void updateSetting(int type, String value) {
        // Only the field for the given type is set. Type 3 sends value as the start-time string,
        // and type 4 parses "1" or "0" into lockStatus. Any other type sends only the user and
        // room id.
        LiveSettingRequest request = new LiveSettingRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setId(liveId);
        if (type == 3) {
            request.setLiveTimeStr(value);
        } else if (type == 4) {
            request.setLockStatus(Integer.valueOf(value));
        }

        RequestSender.getInstance(App.getInstance()).send(request,
                new ResponseCallback<ResponseBase>(App.getInstance(), "修改直播室设置") {
                    @Override
                    public void onResponse(ResponseBase object, int i) {
                        handleResponse((ResponseBase) object,
                                i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        // A failed ban change leaves the switch showing a state the server did not
                        // store, so it is flipped back.
                        if (type == 4) {
                            revertBan(value);
                        }
                    }

                    public void handleResponse(ResponseBase data,
                                               int requestId) {
                        if (data != null && data.getStatus() == 1) {
                            // 修改成功
                            Logger.error(tag, data.getMessage());
                            // Only the time needs a text update; for type 4 the switch already
                            // shows the accepted value.
                            if (type == 3) {
                                tv_time.setText(value);
                            }

                        } else if (data != null) {
                            ToastUtils.showToast(getContext(), data.getMessage());
                            if (type == 4) {
                                revertBan(value);
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "修改失败");
                            if (type == 4) {
                                revertBan(value);
                            }
                        }

                    }
                });


    }

    /**
     * Sets the switch to the opposite of the requested value. Example: a failed request to switch
     * on ("1") calls setChecked(false). The listener fires while revertingBan is true and sends
     * nothing, and the flag is then cleared because setChecked notifies the listener
     * synchronously.
     */
    private void revertBan(String value) {
        revertingBan = true;
        toggle_ban.setChecked(!"1".equals(value));
        revertingBan = false;
    }

}
