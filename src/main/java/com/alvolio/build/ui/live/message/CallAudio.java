package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/**
 * SYSTEM message: participant userId muted (audioStatus 1) or unmuted the mic.
 */
@MessageTag(value = "callAudio", flag = MessageTag.NONE)
public class CallAudio extends BaseMessage {
    private static final String TAG = CallAudio.class.getSimpleName();

    private String callId;

    private int audioStatus;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callId", callId);
            jsonObject.put("audioStatus", audioStatus);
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

    public int getAudioStatus() {
        return audioStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(callId);
        parcel.writeInt(audioStatus);
        parcel.writeString(userId);
        parcel.writeInt(sendCount);
        parcel.writeString(sendUserId);
    }

    public static final Parcelable.Creator<CallAudio> CREATOR = new Parcelable.Creator<CallAudio>() {
        @Override
        public CallAudio createFromParcel(Parcel parcel) {
            return new CallAudio(parcel);
        }

        @Override
        public CallAudio[] newArray(int i) {
            return new CallAudio[i];
        }
    };

    public CallAudio(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            callId = jsonObject.optString("callId");
            audioStatus = jsonObject.optInt("audioStatus");
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public CallAudio(Parcel parcel) {
        callId = parcel.readString();
        audioStatus = parcel.readInt();
        userId = parcel.readString();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
