// Stand-in for Dongtu's sticker keyboard: a panel, hidden until shown, with one sticker and one gif
// of its own (the real store downloads its sets); a tap sends it through the store's send listener.
package com.dongtu.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dongtu.sdk.model.DTImage;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.messaging.DTStoreSticker;

public class DTStoreKeyboard extends LinearLayout {

    private static final DTImage CLAP = new DTImage() {
        public String getImage() {
            // its picture is served by the app's API server (coach.api.base, as the app reads it)
            return System.getProperty("coach.api.base", "http://api.example/constructCoachApi") + "/files/image/clap.gif";
        }

        public String getId() {
            return "dt_clap";
        }

        public String getText() {
            return "鼓掌";
        }

        public int getWidth() {
            return 80;
        }

        public int getHeight() {
            return 80;
        }

        public boolean isAnimated() {
            return true;
        }
    };

    public DTStoreKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        final DTStoreSticker smile = new DTStoreSticker();
        smile.code = "dt_smile";
        smile.text = "微笑";
        add("[微笑]").setOnClickListener(v -> DongtuStore.getSendMessageListener().onSendSticker(smile));
        add("[鼓掌]").setOnClickListener(v -> DongtuStore.getSendMessageListener().onSendDTImage(CLAP));
    }

    private TextView add(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setPadding(24, 24, 24, 24);
        addView(item);
        return item;
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }

    public boolean isKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }
}
