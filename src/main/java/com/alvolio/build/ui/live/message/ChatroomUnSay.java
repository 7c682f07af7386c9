/*
 * Declares a chat room message with no fields of its own, tagged NONE so it is kept out of history
 * and unread counts. Decoding is left to JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the room is muted.
 */
@MessageTag(value = "chatroomUnSay", flag = MessageTag.NONE)
public class ChatroomUnSay extends JsonMessage {
    public ChatroomUnSay(byte[] data) {
        super(data);
    }

    public ChatroomUnSay(Parcel parcel) {
        super(parcel);
    }

    /**
     * The factory Android uses when unparcelling, forwarding to the Parcel constructor.
     */
    public static final Parcelable.Creator<ChatroomUnSay> CREATOR = new Parcelable.Creator<ChatroomUnSay>() {
        @Override
        public ChatroomUnSay createFromParcel(Parcel parcel) {
            return new ChatroomUnSay(parcel);
        }

        @Override
        public ChatroomUnSay[] newArray(int i) {
            return new ChatroomUnSay[i];
        }
    };
}
