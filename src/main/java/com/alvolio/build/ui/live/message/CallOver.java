/*
 * Wraps the id of an ended call as a RongCloud message that is neither stored nor counted. Both
 * constructors hand their input to JsonMessage, and put and read map the single callId field to
 * and from JSON.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SYSTEM message: a call ended.
 */
@MessageTag(value = "callOver", flag = MessageTag.NONE)
public class CallOver extends JsonMessage {
    private String callId;

    public CallOver(byte[] data) {
        super(data);
    }

    public CallOver(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        jsonObject.put("callId", callId);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        // optString yields an empty string rather than null when the key is absent, so {} decodes
        // to callId "".
        callId = jsonObject.optString("callId");
    }

    public String getCallId() {
        return callId;
    }

    public static final Parcelable.Creator<CallOver> CREATOR = new Parcelable.Creator<CallOver>() {
        @Override
        public CallOver createFromParcel(Parcel parcel) {
            return new CallOver(parcel);
        }

        @Override
        public CallOver[] newArray(int i) {
            return new CallOver[i];
        }
    };
}
