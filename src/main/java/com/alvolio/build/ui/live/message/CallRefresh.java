/*
 * Wraps the id of a call whose members changed. RongCloud matches the tag value callRefresh
 * against incoming messages to build this class, and the flag NONE keeps it out of storage and
 * unread counts.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SYSTEM message: the members of a call changed.
 */
@MessageTag(value = "callRefresh", flag = MessageTag.NONE)
public class CallRefresh extends JsonMessage {
    private String callId;

    public CallRefresh(byte[] data) {
        super(data);
    }

    public CallRefresh(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void put(JSONObject jsonObject) throws JSONException {
        jsonObject.put("callId", callId);
    }

    @Override
    protected void read(JSONObject jsonObject) {
        // A payload without callId still decodes, leaving the id as an empty string from
        // optString.
        callId = jsonObject.optString("callId");
    }

    public String getCallId() {
        return callId;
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
}
