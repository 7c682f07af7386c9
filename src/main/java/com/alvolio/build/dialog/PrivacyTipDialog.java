/*
 * Shows a non-cancelable dialog with a fixed privacy notice that has one tappable, colored
 * passage, and reports the user's choice to a PrivacyListener. The listener has to be set before
 * the fragment is created, because without it the buttons and the link do nothing. The right
 * button reports onAgree and the left reports onDisagree, and each then dismisses the dialog. A
 * tap on the link passes 2 to onLinkClick and leaves the dialog open.
 */
package com.alvolio.build.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.utils.ClickUtils;

public class PrivacyTipDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    private View rootView;

    @BindView(R.id.dialog_msg)
    TextView msgTv;
    @BindView(R.id.dialog_title)
    TextView titleTv;
    @BindView(R.id.dialog_btn_left)
    Button leftBtn;
    @BindView(R.id.dialog_btn_right)
    Button rightBtn;

    private PrivacyListener listener;

    private void initView() {
        setCancelable(false);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        // The span offsets below count UTF-16 chars into this exact string, so any change to the
        // wording before the link has to move both ranges.
        sp.append("请你务必审慎阅读、充分理解“隐私政策”各条款，包括但不限于：为了向你提供即使通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n" +
                "你可阅读《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // 106..112 covers "《隐私政策》"
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // A tap that ClickUtils.isFastClick flags is dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onLinkClick(2);
                }
            }
        },106,112,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgTv.setText(sp);

        // Both spans cover indices 106 through 111, six characters. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the span.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#576A94")), 106, 112, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link text
        // would not react.
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again once the color span and the movement method are in place, so the
        // shown text carries both.
        msgTv.setText(sp);
    }

    public void setListener(PrivacyListener listener){
        this.listener = listener;
    }

    public interface PrivacyListener{
        void onAgree();
        void onDisagree();
        void onLinkClick(int pos);
    }

    @OnClick({R.id.dialog_btn_left,R.id.dialog_btn_right})
    @Override
    public void onClick(View view) {
        // Without a listener, the buttons neither report anything nor close the dialog.
        if(listener == null) return;
        switch (view.getId()){
            case R.id.dialog_btn_left:
                listener.onDisagree();
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_btn_right:
                listener.onAgree();
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (after a rotation), the dialog has lost its listener, and the
        // activity shows a new one: this copy goes.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_privacy_tip, null);
        // Binding comes first because initView writes to msgTv.
        ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A destroyed manager is skipped and an exception from the base show is swallowed, so in
        // either case the dialog just does not appear.
        if (manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is reported as handled, and other keys fall through.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }
}
