// Stand-in for Dongtu's send listener: told when the user sends a sticker or an image.
package com.dongtu.store.visible.messaging;

import com.dongtu.sdk.model.DTImage;

public interface DTStoreSendMessageListener {

    void onSendSticker(DTStoreSticker sticker);

    void onSendDTImage(DTImage image);
}
