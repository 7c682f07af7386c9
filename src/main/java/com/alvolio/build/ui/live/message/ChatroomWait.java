package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * Chat room message: the user's place in the mic queue.
 */
@MessageTag(value = "chatroomWait", flag = MessageTag.NONE)
public class ChatroomWait extends BaseMessage {
    private static final String TAG = ChatroomWait.class.getSimpleName();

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

    public ChatroomWait(byte[] data) {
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

    public ChatroomWait(Parcel parcel) {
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
