/*
 * Shows one live room's details in a full-screen, non-cancelable dialog and sends the user on to
 * the room or its settings. The room object arrives as a Serializable argument under the LIVE_DATA
 * key. onStart reads it and fills the views through bindData, so the arguments must be set before
 * the dialog is shown. Taps land in onClick. Close dismisses. Enter pauses AudioPlayer2, stores
 * IS_ALIED as true and opens LiveRoomActivity with the room. The setting link opens
 * LiveSettingActivity with the room's id and live status.
 */
package com.alvolio.build.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.ui.live.room.LiveRoomActivity;
import com.alvolio.build.ui.live.setting.LiveSettingActivity;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.view.CircleImageView;

public class LiveDetailDialog extends AppCompatDialogFragment implements View.OnClickListener {


    TextView liveNameTv;
    CircleImageView coachHeadIv;
    TextView coachNameTv;
    TextView timeTv;
    LinearLayout settingLayout;
    TextView settingTv;
    Button enterBtn;
    ImageView closeIv;
    /**
     * The room on display. It is reloaded from the arguments on each onStart and read by bindData
     * and by the enter and setting clicks.
     */
    private LiveRoomDetailContent liveData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog, so it is left through its own
        // close, enter and setting handlers.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_live_detail, null);
        liveNameTv = (TextView) inflate.findViewById(R.id.tv_live_name);
        coachHeadIv = (CircleImageView) inflate.findViewById(R.id.civ_user_head);
        coachNameTv = (TextView) inflate.findViewById(R.id.tv_coach_name);
        timeTv = (TextView) inflate.findViewById(R.id.tv_time);
        settingLayout = (LinearLayout) inflate.findViewById(R.id.ll_setting);
        settingTv = (TextView) inflate.findViewById(R.id.tv_setting);
        enterBtn = (Button) inflate.findViewById(R.id.btn_enter);
        closeIv = (ImageView) inflate.findViewById(R.id.iv_close);
        // Only the close icon is wired here, because the enter and setting listeners depend on the
        // room and are attached in bindData.
        closeIv.setOnClickListener(this :: onClick);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window fills the screen in both directions, and with the transparent background set
        // below, the inflated layout alone decides what the user sees.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // 设置透明的window背景
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // This runs on every onStart, so returning to the dialog rebinds from the arguments;
        // bindData needs the value to be present and non-null.
        liveData =(LiveRoomDetailContent) getArguments().getSerializable(PrefKey.LIVE_DATA.name());
        bindData();
    }

    private void bindData() {
        liveNameTv.setText(liveData.getName());
        Glide.with(App.getAppContext()).load(liveData.getCoachImage()).placeholder(R.drawable.img_default_user_head).into(coachHeadIv);
        coachNameTv.setText(liveData.getCoachName());
        timeTv.setText(liveData.getLiveTimeStr());
        // Settings are offered only when createStatus is 1. INVISIBLE keeps the row's space so the
        // layout does not shift, and clearing the listener stops taps on the hidden text.
        if (liveData.getCreateStatus() == 1) {
            settingLayout.setVisibility(View.VISIBLE);
            settingTv.setOnClickListener(this :: onClick);
        } else {
            settingLayout.setVisibility(View.INVISIBLE);
            settingTv.setOnClickListener(null);
        }
        int status = liveData.getLiveStatus();
        // Entry is allowed only for live status 1 or 2. For any other value, such as 0 or 3, the
        // button is disabled and gets no listener here.
        if (status == 1 || status ==2) {
            enterBtn.setEnabled(true);
            enterBtn.setOnClickListener(this :: onClick);
        } else {
            enterBtn.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                liveData = null;
                dismissAllowingStateLoss();
                break;
            case R.id.btn_enter:
                // Audio from AudioPlayer2 is paused before the live room is opened.
                AudioPlayer2.get().pausePlayer();
                PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), true);
                Intent intent = new Intent(getActivity(), LiveRoomActivity.class);
                // The whole room object is passed on under the same LIVE_DATA key the dialog read
                // it from.
                intent.putExtra(PrefKey.LIVE_DATA.name(), liveData);
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
            case R.id.tv_setting:
                 Intent intent2 = new Intent(getActivity(), LiveSettingActivity.class);
                 intent2.putExtra(PrefKey.LIVE_ID.name(), liveData.getId());
                 // The live status that gated the enter button is passed to the settings screen as
                 // SHOW_TYPE.
                 intent2.putExtra(PrefKey.SHOW_TYPE.name(), liveData.getLiveStatus());
                 startActivity(intent2);
                 dismissAllowingStateLoss();
                break;
            default:break;
        }
    }


}
