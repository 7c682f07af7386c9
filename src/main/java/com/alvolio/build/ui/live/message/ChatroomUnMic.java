package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Chat room message: the host closed mic linking.
 */
@MessageTag(value = "chatroomUnMic", flag = MessageTag.NONE)
public class ChatroomUnMic extends BaseMessage {
    private static final String TAG = ChatroomUnMic.class.getSimpleName();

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

    public static final Parcelable.Creator<ChatroomUnMic> CREATOR = new Parcelable.Creator<ChatroomUnMic>() {
        @Override
        public ChatroomUnMic createFromParcel(Parcel parcel) {
            return new ChatroomUnMic(parcel);
        }

        @Override
        public ChatroomUnMic[] newArray(int i) {
            return new ChatroomUnMic[i];
        }
    };

    public ChatroomUnMic(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public ChatroomUnMic(Parcel parcel) {
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
