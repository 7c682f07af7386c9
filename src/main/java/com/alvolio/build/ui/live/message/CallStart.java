/*
 * Wraps the id of a call that has started as an uncounted, unstored RongCloud message. JsonMessage
 * receives the raw bytes or parcel, and the put and read overrides carry callId in and out of
 * JSON.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SYSTEM message: a call to the user started.
 */
@MessageTag(value = "callStart", flag = MessageTag.NONE)
public class CallStart extends JsonMessage {
    private String callId;

    public CallStart(byte[] data) {
        super(data);
    }

    public CallStart(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        jsonObject.put("callId", callId);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        // A missing callId key leaves an empty string here, not null, because optString supplies
        // "" for absent keys.
        callId = jsonObject.optString("callId");
    }

    public String getCallId() {
        return callId;
    }

    public static final Parcelable.Creator<CallStart> CREATOR = new Parcelable.Creator<CallStart>() {
        @Override
        public CallStart createFromParcel(Parcel parcel) {
            return new CallStart(parcel);
        }

        @Override
        public CallStart[] newArray(int i) {
            return new CallStart[i];
        }
    };
}
