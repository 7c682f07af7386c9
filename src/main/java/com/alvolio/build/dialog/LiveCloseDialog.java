/*
 * Non-cancelable two-button confirmation dialog. The host sets title, message, button texts and a
 * listener before showing. onCreateView binds the views and populateViews applies those values
 * once, keeping the layout's own text where a value is empty. A button tap calls the matching
 * listener method with this dialog and then dismisses it.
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

public class LiveCloseDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private View rootView;

    @BindView(R.id.dialog_msg)
    TextView msgTv;
    @BindView(R.id.dialog_title)
    TextView titleTv;
    @BindView(R.id.dialog_btn_left)
    Button leftBtn;
    @BindView(R.id.dialog_btn_right)
    Button rightBtn;
    /**
     * Read only in populateViews, so the setters take effect only if called before the view is
     * created.
     */
    private String message;
    private String title;
    private String leftText;
    private String rightText;

    private OnButtonClickListener listener;

    /**
     * Each callback receives the dialog, so the host can act on it before it is dismissed.
     */
    public interface OnButtonClickListener {
        /**
         * 按钮事件
         *
         * @param dialog
         */
        void onLeftClick(DialogFragment dialog);

        void onRightClick(DialogFragment dialog);

    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_live_close, null);
        ButterKnife.bind(this, rootView);
        populateViews();
        return rootView;
    }


    @OnClick({
            R.id.dialog_btn_left,
            R.id.dialog_btn_right,
    })
    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored and the dialog is not dismissed.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_btn_left:
                // The listener runs first, then the dialog closes.
                listener.onLeftClick(this);
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_btn_right:
                listener.onRightClick(this);
                dismissAllowingStateLoss();
                break;
        }

    }


    private void populateViews() {
        // Back presses and outside taps will not dismiss the dialog.
        setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        // An empty message hides the message view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(message)) {
            msgTv.setText(message);
            msgTv.setVisibility(View.VISIBLE);
        } else {
            msgTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftBtn.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setText(rightText);
        }


    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Does nothing on a destroyed manager, and exceptions from super.show are swallowed, so
        // the dialog may not appear with no error raised.
        if (manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            // ignore
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null or empty texts leave the layout's default labels.
     */
    public void setButtonTexts(String leftText, String RightText) {
        this.leftText = leftText;
        this.rightText = RightText;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key and passes other keys on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
