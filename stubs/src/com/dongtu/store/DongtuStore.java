// Stand-in for the Dongtu sticker store: keeps its configuration and the views and listener it is
// given; its keyboard offers one sticker and one gif. Collecting remembers each sticker or gif
// once (status 2 when it was collected before).
package com.dongtu.store;

import android.content.Context;
import android.view.View;

import com.dongtu.sdk.visible.DTOutcomeListener;
import com.dongtu.store.visible.messaging.DTStoreSendMessageListener;
import com.dongtu.store.widget.DTStoreEditView;
import com.dongtu.store.widget.DTStoreKeyboard;

import java.util.HashSet;
import java.util.Set;

public class DongtuStore {

    private static String appId;
    private static String appSecret;
    private static DTStoreKeyboard keyboard;
    private static DTStoreEditView editText;
    private static DTStoreSendMessageListener sendMessageListener;
    private static final Set<String> collected = new HashSet<>();

    public static void initConfig(Context context, String appId, String appSecret) {
        DongtuStore.appId = appId;
        DongtuStore.appSecret = appSecret;
    }

    public static void setKeyboard(DTStoreKeyboard keyboard) {
        DongtuStore.keyboard = keyboard;
    }

    public static void setEditText(DTStoreEditView editText) {
        DongtuStore.editText = editText;
    }

    // There is no sticker search, so no popup is set up.
    public static void setupSearchPopupAboveView(View anchor, DTStoreEditView editView) {
    }

    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public static DTStoreSendMessageListener getSendMessageListener() {
        return sendMessageListener;
    }

    public static void collectSticker(String code, DTOutcomeListener listener) {
        collect("sticker:" + code, listener);
    }

    public static void collectGif(String id, DTOutcomeListener listener) {
        collect("gif:" + id, listener);
    }

    private static void collect(String key, DTOutcomeListener listener) {
        if (collected.add(key)) {
            listener.onSuccess();
        } else {
            listener.onFailure(2, "已收藏");
        }
    }
}
