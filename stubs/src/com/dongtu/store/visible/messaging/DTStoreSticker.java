// Stand-in for Dongtu's sticker model.
package com.dongtu.store.visible.messaging;

public class DTStoreSticker {

    public String code;
    public String text;
}
