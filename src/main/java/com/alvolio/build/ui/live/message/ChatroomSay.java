/*
 * Declares a field-less chat room message matched by the tag value chatroomSay. All decoding goes
 * through JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the room is no longer muted.
 */
@MessageTag(value = "chatroomSay", flag = MessageTag.NONE)
public class ChatroomSay extends JsonMessage {
    public ChatroomSay(byte[] data) {
        super(data);
    }

    public ChatroomSay(Parcel parcel) {
        super(parcel);
    }

    /**
     * This CREATOR lets Android rebuild the message after it crosses a parcel boundary, using the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ChatroomSay> CREATOR = new Parcelable.Creator<ChatroomSay>() {
        @Override
        public ChatroomSay createFromParcel(Parcel parcel) {
            return new ChatroomSay(parcel);
        }

        @Override
        public ChatroomSay[] newArray(int i) {
            return new ChatroomSay[i];
        }
    };
}
