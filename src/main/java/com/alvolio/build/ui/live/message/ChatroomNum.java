/*
 * Carries a single integer count as a RongCloud chat room message that is neither stored nor
 * counted. The put and read overrides map count to and from JSON, and the rest is left to
 * JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room message: the number of users online.
 */
@MessageTag(value = "chatroomNum", flag = MessageTag.NONE)
public class ChatroomNum extends JsonMessage {
    private int count;

    public ChatroomNum(byte[] data) {
        super(data);
    }

    public ChatroomNum(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        jsonObject.put("count", count);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        // Android's optInt coerces numeric strings and falls back to 0. For example,
        // {"count":"12"} gives 12, while {} or {"count":"x"} give 0.
        count = jsonObject.optInt("count");
    }

    public int getCount() {
        return count;
    }

    public static final Parcelable.Creator<ChatroomNum> CREATOR = new Parcelable.Creator<ChatroomNum>() {
        @Override
        public ChatroomNum createFromParcel(Parcel parcel) {
            return new ChatroomNum(parcel);
        }

        @Override
        public ChatroomNum[] newArray(int i) {
            return new ChatroomNum[i];
        }
    };
}
