package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Chat room message: user userId (userName) left the room.
 */
@MessageTag(value = "chatroomUserLeft", flag = MessageTag.NONE)
public class ChatroomUserLeft extends BaseMessage {
    private static final String TAG = ChatroomUserLeft.class.getSimpleName();

    private String userName;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("userId", userId);
            jsonObject.put("sendCount", sendCount);
            jsonObject.put("sendUserId", sendUserId);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
        return new byte[0];
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userName);
        parcel.writeString(userId);
        parcel.writeInt(sendCount);
        parcel.writeString(sendUserId);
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

    public ChatroomUserLeft(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            userName = jsonObject.optString("userName");
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public ChatroomUserLeft(Parcel parcel) {
        userName = parcel.readString();
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
