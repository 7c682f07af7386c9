/*
 * Builds the input bar in code; tapping "+" first hides the soft keyboard, then shows or hides the
 * function panel, whose listeners hear of each change.
 */
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import sj.keyboard.widget.FuncLayout;

/**
 * Stand-in for XhsEmoticonsKeyboard's XhsEmoticonsKeyBoard: a plain input bar (function toggle,
 * text box, send button) over a FuncLayout with the added function views; no emoticons.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    private final EditText etChat;
    private final Button btnSend;
    private final FuncLayout funcLayout;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button btnFunc = new Button(context);
        btnFunc.setText("+");
        etChat = new EditText(context);
        btnSend = new Button(context);
        btnSend.setText("发送");
        bar.addView(btnFunc);
        bar.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSend);
        addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        funcLayout = new FuncLayout(context);
        addView(funcLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btnFunc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
                funcLayout.toggleFuncView();
            }
        });
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListener(listener);
    }

    public void addFuncView(View view) {
        funcLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public EditText getEtChat() {
        return etChat;
    }

    public void hideFuncView() {
        funcLayout.hideAllFuncView();
    }
}
