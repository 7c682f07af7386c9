/*
 * A two-button dialog that shows a title, a message and button texts, all stored by setters before
 * showing and copied into the views from the dialog_two_btn layout when its view is created. Taps
 * on either button come through onClick. onClick picks the callback by the singleButton mode and
 * the runtime type of the listener, and the listener must dismiss the dialog itself. show() does
 * nothing once the fragment manager is destroyed, and it commits allowing state loss after state
 * is saved. A copy the system recreates without a listener dismisses itself in onCreate.
 */
package com.alvolio.build.dialog.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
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

/**
 * 显示两个按钮的对话框
 */
public class Dialog2Btn extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * The four view fields are filled by ButterKnife.bind in onCreateView and set to null again by
     * the binding's unbind, so they are only usable while the view exists.
     */
    @BindView(R.id.dialog_two_btn_msg)
    TextView msgTv;
    @BindView(R.id.dialog_two_btn_title)
    TextView titleTv;
    @BindView(R.id.dialog_two_btn_left)
    Button leftBtn;
    @BindView(R.id.dialog_two_btn_right)
    Button rightBtn;

    private View rootView;

    /**
     * Read by applyContent to hide the left button and by onClick to choose which listener subtype
     * to call.
     */
    private boolean singleButton = false;//是否只有一个按钮

    // 为true时返回键不被拦截
    private boolean preventBack = false;

    private String message;
    private String title;
    private String leftText, rightText;//按钮文字

    /**
     * Must be set before the fragment is created, since onCreate dismisses any copy whose listener
     * is null.
     */
    private ButtonListener listener;

    /**
     * Returning true consumes the key, so back is swallowed while preventBack is false and passed
     * on when it is true; for example KEYCODE_BACK with preventBack false returns true, and any
     * other key returns false.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return !preventBack;
        }
        return false;
    }

    public void setPreventBack(boolean preventBack) {
        this.preventBack = preventBack;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (after a rotation), the dialog has lost its listener and texts,
        // and the activity shows a new one: this copy goes.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root are not applied against
        // a container.
        rootView = inflater.inflate(R.layout.dialog_two_btn, null);
        // Binding has to come before applyContent, which writes into the bound views.
        ButterKnife.bind(this, rootView);
        applyContent();
        return rootView;
    }

    @OnClick({R.id.dialog_two_btn_left, R.id.dialog_two_btn_right})
    @Override
    public void onClick(View v) {
        // With no listener the taps are ignored, and the dialog stays open because only listeners
        // dismiss it.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.dialog_two_btn_left: {
                // If the listener type does not match the mode, for example a SingleButtonListener
                // in two-button mode, the tap does nothing.
                if (singleButton && listener instanceof SingleButtonListener) {
                    ((SingleButtonListener) listener).onConfirm(this);
                } else if (!singleButton && listener instanceof TwoButtonListener) {
                    ((TwoButtonListener) listener).onLeftClick(this);
                }
                break;
            }
            case R.id.dialog_two_btn_right: {
                // The right button only reports in two-button mode.
                if (!singleButton && listener instanceof TwoButtonListener) {
                    ((TwoButtonListener) listener).onRightClick(this);
                }
                break;
            }
        }
    }

    /**
     * setCancelable(false) stops the framework from dismissing on back or an outside touch. Each
     * empty or null text keeps the layout's default; for example, setButtonTexts(null, "OK")
     * changes only the right label.
     */
    private void applyContent() {
        setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            msgTv.setText(message);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftBtn.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setText(rightText);
        }
        if (singleButton) {
            leftBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped once the manager is destroyed. After its state is saved a plain
        // commit would throw, so the dialog is added allowing state loss and shows when the
        // activity starts again.
        if (manager.isDestroyed()) return;
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            return;
        }
        // The normal path commits the show transaction the usual way.
        super.show(manager, tag);
    }

    /**
     * 设置内容
     */
    public void setMessage(String message) {
        // Texts are only read in onCreateView, so setting them after the view exists does not
        // change what is shown.
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置按钮文字
     */
    public void setButtonTexts(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marker type only; onClick uses instanceof to decide which subtype's method to call.
     */
    public interface ButtonListener {
    }

    public interface SingleButtonListener extends ButtonListener {
        void onConfirm(DialogFragment fragment);//确认按钮
    }

    /**
     * 双按钮的对话框的代理
     */
    public interface TwoButtonListener extends ButtonListener {
        /**
         * Each callback receives the dialog so it can dismiss it.
         */
        void onLeftClick(DialogFragment fragment);//废弃此次操作

        void onRightClick(DialogFragment fragment);//确定操作
    }
}
