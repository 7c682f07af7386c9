/*
 * Carries a userName as an uncounted, unstored RongCloud chat room message. The constructors pass
 * bytes or parcels to JsonMessage, and the put and read overrides move userName to and from JSON.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room message: user userId (userName) entered the room.
 */
@MessageTag(value = "chatroomUserEnter", flag = MessageTag.NONE)
public class ChatroomUserEnter extends JsonMessage {
    private String userName;

    public ChatroomUserEnter(byte[] data) {
        super(data);
    }

    public ChatroomUserEnter(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        // A null userName is not written, because JSONObject.put with null removes the key. The
        // receiver then reads it back as an empty string.
        jsonObject.put("userName", userName);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        // optString gives "" when the key is missing, so a payload without userName yields an
        // empty name rather than null.
        userName = jsonObject.optString("userName");
    }

    public String getUserName() {
        return userName;
    }

    public static final Parcelable.Creator<ChatroomUserEnter> CREATOR = new Parcelable.Creator<ChatroomUserEnter>() {
        @Override
        public ChatroomUserEnter createFromParcel(Parcel parcel) {
            return new ChatroomUserEnter(parcel);
        }

        @Override
        public ChatroomUserEnter[] newArray(int i) {
            return new ChatroomUserEnter[i];
        }
    };
}
