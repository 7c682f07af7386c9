package io.rong.imkit;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvolio.build.R;

/**
 * Stand-in for RongCloud IMKit's RongExtension: the chat input bar (voice toggle, text box,
 * emoticon toggle, send button, plugin button). Its children come from the layout.
 */
public class RongExtension extends LinearLayout {
    public interface IRongExtensionState {
        void onClick(RongExtension extension, View v);
    }

    private EditText editText;
    private View audioInputToggle;
    private View sendToggle;
    private View pluginLayout;
    private boolean voiceInput;

    private final IRongExtensionState state = new IRongExtensionState() {
        @Override
        public void onClick(RongExtension extension, View v) {
            voiceInput = !voiceInput;
            editText.setVisibility(voiceInput ? GONE : VISIBLE);
            audioInputToggle.setVisibility(voiceInput ? VISIBLE : GONE);
            updateSendToggle();
            if (voiceInput) {
                collapseExtension();
            } else {
                showSoftInput();
            }
        }
    };

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.rc_edit_text);
        audioInputToggle = findViewById(R.id.rc_audio_input_toggle);
        sendToggle = findViewById(R.id.rc_send_toggle);
        pluginLayout = findViewById(R.id.rc_plugin_layout);
        findViewById(R.id.rc_voice_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                state.onClick(RongExtension.this, v);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendToggle();
            }
        });
    }

    /** The send button replaces the plugin button while there is text to send. */
    private void updateSendToggle() {
        boolean canSend = !voiceInput && !TextUtils.isEmpty(editText.getText());
        sendToggle.setVisibility(canSend ? VISIBLE : GONE);
        pluginLayout.setVisibility(canSend ? GONE : VISIBLE);
    }

    public IRongExtensionState getRongExtensionState() {
        return state;
    }

    /** This input bar has no panel to expand, so collapsing only closes the soft keyboard. */
    public void collapseExtension() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * This stub always returns false. IMKit's RongExtension reports whether its plugin or emoticon
     * board is open.
     */
    public boolean isExtensionExpanded() {
        return false;
    }

    public void showSoftInput() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
