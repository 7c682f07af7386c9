/*
 * EditText that tells an optional listener when Back is released while it has focus, before the
 * input method handles the key.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.alvolio.build.utils.Logger;

public class TextEditTextView extends AppCompatEditText {

    KeyHideListener keyHideListener;

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Logger.error("keyCode:" + keyCode);
        Logger.error("KeyEvent:" + event.getKeyCode());

        // 判断 按下是否是返回键  & 防止连续触发返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Reached only on the release of Back, so one press calls the listener once instead of
            // on both down and up.
            super.onKeyPreIme(keyCode, event);
            if (keyHideListener != null) {
                keyHideListener.onKeyBack(keyCode,event);
            }
            // Returning false leaves the event unconsumed, so the input method still handles Back
            // as usual.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBoardHideListener(KeyHideListener listener) {
        keyHideListener = listener;
    }

    public interface KeyHideListener {
        void onKeyBack(int keyCode, KeyEvent event);
    }
}
