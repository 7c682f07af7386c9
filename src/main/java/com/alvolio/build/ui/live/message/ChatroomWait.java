/*
 * Carries an integer count as an uncounted, unstored RongCloud chat room message. JsonMessage
 * receives bytes and parcels, and the put and read overrides map count to and from JSON.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room message: the user's place in the mic queue.
 */
@MessageTag(value = "chatroomWait", flag = MessageTag.NONE)
public class ChatroomWait extends JsonMessage {
    private int count;

    public ChatroomWait(byte[] data) {
        super(data);
    }

    public ChatroomWait(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        jsonObject.put("count", count);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        // Android's optInt turns a numeric string into an int and anything else into 0. For
        // example, {"count":"3"} gives 3, while a missing key gives 0.
        count = jsonObject.optInt("count");
    }

    public int getCount() {
        return count;
    }

    public static final Parcelable.Creator<ChatroomWait> CREATOR = new Parcelable.Creator<ChatroomWait>() {
        @Override
        public ChatroomWait createFromParcel(Parcel parcel) {
            return new ChatroomWait(parcel);
        }

        @Override
        public ChatroomWait[] newArray(int i) {
            return new ChatroomWait[i];
        }
    };
}
