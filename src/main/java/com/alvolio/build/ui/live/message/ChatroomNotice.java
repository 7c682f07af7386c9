package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Chat room message: a notice shown in the chat list.
 */
@MessageTag(value = "chatroomNotice", flag = MessageTag.NONE)
public class ChatroomNotice extends BaseMessage {
    private static final String TAG = ChatroomNotice.class.getSimpleName();

    private String msg;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
            jsonObject.put("userId", userId);
            jsonObject.put("sendCount", sendCount);
            jsonObject.put("sendUserId", sendUserId);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
        return new byte[0];
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(msg);
        parcel.writeString(userId);
        parcel.writeInt(sendCount);
        parcel.writeString(sendUserId);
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

    public ChatroomNotice(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            msg = jsonObject.optString("msg");
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public ChatroomNotice(Parcel parcel) {
        msg = parcel.readString();
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
