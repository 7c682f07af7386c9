/*
 * Shows a modal two-button confirmation dialog fragment. Callers set the title, message, button
 * texts and listener, and then call show. These values reach the views only once, in onCreateView,
 * after ButterKnife has bound the fields. The left button reports onCancel and the right button
 * reports onConfirm to the listener, and either one then dismisses the dialog.
 */
package com.alvolio.build.dialog;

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

public class ConfirmDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    private View rootView;

    @BindView(R.id.dialog_msg)
    TextView msgTv;
    @BindView(R.id.dialog_title)
    TextView titleTv;
    @BindView(R.id.dialog_btn_left)
    Button leftBtn;
    @BindView(R.id.dialog_btn_right)
    Button rightBtn;

    private ConfirmListener listener;

    private String message;
    private String title;
    private String leftText;
    private String rightText;


    /**
     * Runs only from onCreateView, so setters called after the view exists change nothing on
     * screen. An empty or null title or button text keeps whatever the layout already shows. An
     * empty message sets the message view to GONE, so it takes no space.
     */
    private void initView() {
        // Tapping outside or pressing back does not cancel the dialog, so it closes only through
        // the buttons.
        setCancelable(false);
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }
        if(!TextUtils.isEmpty(message)){
            msgTv.setText(message);
            msgTv.setVisibility(View.VISIBLE);
        }else {
            msgTv.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(leftText)){
            leftBtn.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            rightBtn.setText(rightText);
        }
    }

    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setMessage(String msg){
        message = msg;
    }

    public void setButtonTexts(String left,String right){
        leftText = left;
        rightText = right;
    }

    public interface ConfirmListener{
        void onConfirm(DialogFragment dialogFragment);
        void onCancel(DialogFragment dialogFragment);
    }

    @OnClick({R.id.dialog_btn_left,R.id.dialog_btn_right})
    @Override
    public void onClick(View view) {
        // With no listener set, both buttons do nothing and the dialog stays open.
        if(listener == null) return;
        switch (view.getId()){
            case R.id.dialog_btn_left:
                listener.onCancel(this);
                // dismissAllowingStateLoss closes the dialog even after the host's state has been
                // saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_btn_right:
                listener.onConfirm(this);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_common_confirm, null);
        // Binding has to come before initView, which reads the bound views.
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
        // Nothing is shown through a destroyed manager, and an exception from the base show is
        // caught, so the call returns without showing.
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
        // Reports the back key as handled and leaves every other key to default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }
}
