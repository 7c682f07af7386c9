package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Chat room message: the number of users online.
 */
@MessageTag(value = "chatroomNum", flag = MessageTag.NONE)
public class ChatroomNum extends BaseMessage {
    private static final String TAG = ChatroomNum.class.getSimpleName();

    private int count;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("count", count);
            jsonObject.put("userId", userId);
            jsonObject.put("sendCount", sendCount);
            jsonObject.put("sendUserId", sendUserId);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
        return new byte[0];
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeString(userId);
        parcel.writeInt(sendCount);
        parcel.writeString(sendUserId);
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

    public ChatroomNum(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            count = jsonObject.optInt("count");
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public ChatroomNum(Parcel parcel) {
        count = parcel.readInt();
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
