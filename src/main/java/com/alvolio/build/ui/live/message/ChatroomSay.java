package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Chat room message: the room is no longer muted.
 */
@MessageTag(value = "chatroomSay", flag = MessageTag.NONE)
public class ChatroomSay extends BaseMessage {
    private static final String TAG = ChatroomSay.class.getSimpleName();

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("sendCount", sendCount);
            jsonObject.put("sendUserId", sendUserId);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
        return new byte[0];
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeInt(sendCount);
        parcel.writeString(sendUserId);
    }

    public static final Parcelable.Creator<ChatroomSay> CREATOR = new Parcelable.Creator<ChatroomSay>() {
        @Override
        public ChatroomSay createFromParcel(Parcel parcel) {
            return new ChatroomSay(parcel);
        }

        @Override
        public ChatroomSay[] newArray(int i) {
            return new ChatroomSay[i];
        }
    };

    public ChatroomSay(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public ChatroomSay(Parcel parcel) {
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
