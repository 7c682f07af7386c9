/*
 * Declares a field-less chat room message that RongCloud neither stores nor counts. The
 * constructors only forward to JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the live started.
 */
@MessageTag(value = "chatroomStart", flag = MessageTag.NONE)
public class ChatroomStart extends JsonMessage {
    public ChatroomStart(byte[] data) {
        super(data);
    }

    public ChatroomStart(Parcel parcel) {
        super(parcel);
    }

    /**
     * This CREATOR restores the message from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ChatroomStart> CREATOR = new Parcelable.Creator<ChatroomStart>() {
        @Override
        public ChatroomStart createFromParcel(Parcel parcel) {
            return new ChatroomStart(parcel);
        }

        @Override
        public ChatroomStart[] newArray(int i) {
            return new ChatroomStart[i];
        }
    };
}
