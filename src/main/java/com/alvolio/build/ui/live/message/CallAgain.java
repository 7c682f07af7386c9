package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * SYSTEM message: ask the app to check whether the user is still in a call.
 */
@MessageTag(value = "callAgain", flag = MessageTag.NONE)
public class CallAgain extends JsonMessage {
    public CallAgain(byte[] data) {
        super(data);
    }

    public CallAgain(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<CallAgain> CREATOR = new Parcelable.Creator<CallAgain>() {
        @Override
        public CallAgain createFromParcel(Parcel parcel) {
            return new CallAgain(parcel);
        }

        @Override
        public CallAgain[] newArray(int i) {
            return new CallAgain[i];
        }
    };
}
