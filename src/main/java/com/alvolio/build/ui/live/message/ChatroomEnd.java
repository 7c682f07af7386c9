/*
 * Declares a field-less chat room message that RongCloud neither stores nor counts. Its payload
 * handling is left entirely to JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the live ended.
 */
@MessageTag(value = "chatroomEnd", flag = MessageTag.NONE)
public class ChatroomEnd extends JsonMessage {
    public ChatroomEnd(byte[] data) {
        super(data);
    }

    public ChatroomEnd(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android uses this CREATOR to turn a parcel back into a ChatroomEnd.
     */
    public static final Parcelable.Creator<ChatroomEnd> CREATOR = new Parcelable.Creator<ChatroomEnd>() {
        @Override
        public ChatroomEnd createFromParcel(Parcel parcel) {
            return new ChatroomEnd(parcel);
        }

        @Override
        public ChatroomEnd[] newArray(int i) {
            return new ChatroomEnd[i];
        }
    };
}
