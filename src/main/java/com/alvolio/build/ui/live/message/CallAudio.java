/*
 * Carries a call id and a microphone state as a RongCloud message tagged NONE, so it is neither
 * stored nor counted as unread. Both constructors pass their input to JsonMessage, and the put and
 * read overrides map the two fields to and from JSON.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SYSTEM message: participant userId muted (audioStatus 1) or unmuted the mic.
 */
@MessageTag(value = "callAudio", flag = MessageTag.NONE)
public class CallAudio extends JsonMessage {
    private String callId;
    private int audioStatus;

    public CallAudio(byte[] data) {
        super(data);
    }

    public CallAudio(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        jsonObject.put("callId", callId);
        jsonObject.put("audioStatus", audioStatus);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        callId = jsonObject.optString("callId");
        // optInt gives 0 when the key is missing or unreadable. For example, {"callId":"c1"} reads
        // as audioStatus 0, not the muted value 1.
        audioStatus = jsonObject.optInt("audioStatus");
    }

    public String getCallId() {
        return callId;
    }

    public int getAudioStatus() {
        return audioStatus;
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
}
