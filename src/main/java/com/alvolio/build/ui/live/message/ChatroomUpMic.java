package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Chat room message: user userId goes on mic.
 */
@MessageTag(value = "chatroomUpMic", flag = MessageTag.NONE)
public class ChatroomUpMic extends BaseMessage {
    private static final String TAG = ChatroomUpMic.class.getSimpleName();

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

    public static final Parcelable.Creator<ChatroomUpMic> CREATOR = new Parcelable.Creator<ChatroomUpMic>() {
        @Override
        public ChatroomUpMic createFromParcel(Parcel parcel) {
            return new ChatroomUpMic(parcel);
        }

        @Override
        public ChatroomUpMic[] newArray(int i) {
            return new ChatroomUpMic[i];
        }
    };

    public ChatroomUpMic(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public ChatroomUpMic(Parcel parcel) {
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
