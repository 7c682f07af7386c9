package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * SYSTEM message: the members of a call changed.
 */
@MessageTag(value = "callRefresh", flag = MessageTag.NONE)
public class CallRefresh extends BaseMessage {
    private static final String TAG = CallRefresh.class.getSimpleName();

    private String callId;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callId", callId);
            jsonObject.put("userId", userId);
            jsonObject.put("sendCount", sendCount);
            jsonObject.put("sendUserId", sendUserId);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
        return new byte[0];
    }

    public String getCallId() {
        return callId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(callId);
        parcel.writeString(userId);
        parcel.writeInt(sendCount);
        parcel.writeString(sendUserId);
    }

    public static final Parcelable.Creator<CallRefresh> CREATOR = new Parcelable.Creator<CallRefresh>() {
        @Override
        public CallRefresh createFromParcel(Parcel parcel) {
            return new CallRefresh(parcel);
        }

        @Override
        public CallRefresh[] newArray(int i) {
            return new CallRefresh[i];
        }
    };

    public CallRefresh(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            callId = jsonObject.optString("callId");
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public CallRefresh(Parcel parcel) {
        callId = parcel.readString();
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
