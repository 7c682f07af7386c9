package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Chat room message: the video mask is on.
 */
@MessageTag(value = "chatroomShadeYes", flag = MessageTag.NONE)
public class ChatroomShadeYes extends BaseMessage {
    private static final String TAG = ChatroomShadeYes.class.getSimpleName();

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

    public static final Parcelable.Creator<ChatroomShadeYes> CREATOR = new Parcelable.Creator<ChatroomShadeYes>() {
        @Override
        public ChatroomShadeYes createFromParcel(Parcel parcel) {
            return new ChatroomShadeYes(parcel);
        }

        @Override
        public ChatroomShadeYes[] newArray(int i) {
            return new ChatroomShadeYes[i];
        }
    };

    public ChatroomShadeYes(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public ChatroomShadeYes(Parcel parcel) {
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
