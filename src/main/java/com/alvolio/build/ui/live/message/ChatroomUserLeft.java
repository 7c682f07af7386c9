/*
 * Carries a userName as a RongCloud chat room message tagged NONE, so it is neither stored nor
 * counted as unread. JsonMessage takes the raw input, and put and read carry the one field.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room message: user userId (userName) left the room.
 */
@MessageTag(value = "chatroomUserLeft", flag = MessageTag.NONE)
public class ChatroomUserLeft extends JsonMessage {
    private String userName;

    public ChatroomUserLeft(byte[] data) {
        super(data);
    }

    public ChatroomUserLeft(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        // JSONObject.put drops the key when userName is null, so nothing is written for an unset
        // name.
        jsonObject.put("userName", userName);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        // A missing userName decodes to an empty string through optString, never to null.
        userName = jsonObject.optString("userName");
    }

    public String getUserName() {
        return userName;
    }

    public static final Parcelable.Creator<ChatroomUserLeft> CREATOR = new Parcelable.Creator<ChatroomUserLeft>() {
        @Override
        public ChatroomUserLeft createFromParcel(Parcel parcel) {
            return new ChatroomUserLeft(parcel);
        }

        @Override
        public ChatroomUserLeft[] newArray(int i) {
            return new ChatroomUserLeft[i];
        }
    };
}
