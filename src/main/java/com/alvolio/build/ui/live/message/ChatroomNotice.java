/*
 * Carries one text field, msg, as an unstored and uncounted RongCloud chat room message. The
 * constructors delegate decoding to JsonMessage, while put and read handle the msg field.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room message: a notice shown in the chat list.
 */
@MessageTag(value = "chatroomNotice", flag = MessageTag.NONE)
public class ChatroomNotice extends JsonMessage {
    private String msg;

    public ChatroomNotice(byte[] data) {
        super(data);
    }

    public ChatroomNotice(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        // JSONObject.put with a null value removes the key instead of writing it, so an unset msg
        // is simply left out of the payload.
        jsonObject.put("msg", msg);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        // When msg is absent, optString gives an empty string, so {} decodes to msg "".
        msg = jsonObject.optString("msg");
    }

    public String getMsg() {
        return msg;
    }

    public static final Parcelable.Creator<ChatroomNotice> CREATOR = new Parcelable.Creator<ChatroomNotice>() {
        @Override
        public ChatroomNotice createFromParcel(Parcel parcel) {
            return new ChatroomNotice(parcel);
        }

        @Override
        public ChatroomNotice[] newArray(int i) {
            return new ChatroomNotice[i];
        }
    };
}
