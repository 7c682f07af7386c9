/*
 * Asks the user to accept a privacy notice in a dialog that cannot be cancelled, and passes each
 * outcome to a PrivacyActionListener. The view binding routes both buttons to onClick.
 * setupMessage builds the notice with one tappable, colored span that calls onPrivacyLinkClick.
 */
package com.alvolio.build.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.alvolio.build.utils.ClickThrottle;

public class PrivateTipDialog extends DialogFragment implements DialogInterface.OnKeyListener,View.OnClickListener {

    @BindView(R.id.dialog_msg)
    TextView msgTv;
    @BindView(R.id.dialog_title)
    TextView titleTv;
    @BindView(R.id.dialog_btn_left)
    Button leftBtn;
    @BindView(R.id.dialog_btn_right)
    Button rightBtn;
    /**
     * Set this before the dialog is shown, because the buttons do nothing while it is null.
     */
    private PrivacyActionListener listener;


    private View rootView;

    public void setListener(PrivacyActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_private_tip, null);
        ButterKnife.bind(this, rootView);
        setupMessage();
        return rootView;
    }

    @Override
    @OnClick({R.id.dialog_btn_left, R.id.dialog_btn_right})
    public void onClick(View v) {
        // Without a listener, neither button dismisses the dialog.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_btn_left:
                listener.onCancel();
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_btn_right:
                listener.onAgree();
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    private void setupMessage() {
        // Because setupMessage is called from onCreateView, the dialog is non-cancelable from its
        // first display.
        setCancelable(false);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String text = "请你务必审慎阅读、充分理解“隐私政策”各条款，包括但不限于：为了向你提供即使通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读<<隐私条款>>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
        spannableStringBuilder.append(text);
        // Characters 105 up to 113 (end exclusive, eight characters) become tappable. The offsets
        // are fixed, so editing the text means moving them, and the color span below must use the
        // same range.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A tap that ClickThrottle reports as too soon after the last one is ignored, so
                // the link does not fire twice.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (listener!= null) {
                    listener.onPrivacyLinkClick();
                }
            }
        }, 105, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgTv.setText(spannableStringBuilder);
        // The color span is added after the first setText, and the second setText shows the
        // builder with both spans.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#576A94")), 105, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps in the text to the ClickableSpan; without it the link
        // text does not react.
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        msgTv.setText(spannableStringBuilder);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped when the manager is destroyed. Any exception from super.show, such as
        // one thrown after the host's state is saved, is swallowed, so the dialog may simply not
        // appear.
        if (manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, and every other key goes on to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }


    public interface PrivacyActionListener {
        /**
         * 点击取消
         */
        void onCancel();

        /**
         * 点击同意
         */
        void onAgree();
        /**
         * 点击隐私政策链接
         */
        void onPrivacyLinkClick();
    }
}
