/*
 * Declares a field-less chat room message matched by the tag value chatroomUpMic. Both
 * constructors forward their input to JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: user userId goes on mic.
 */
@MessageTag(value = "chatroomUpMic", flag = MessageTag.NONE)
public class ChatroomUpMic extends JsonMessage {
    public ChatroomUpMic(byte[] data) {
        super(data);
    }

    public ChatroomUpMic(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android finds this CREATOR by name to turn a parcel back into a ChatroomUpMic.
     */
    public static final Parcelable.Creator<ChatroomUpMic> CREATOR = new Parcelable.Creator<ChatroomUpMic>() {
        @Override
        public ChatroomUpMic createFromParcel(Parcel parcel) {
            return new ChatroomUpMic(parcel);
        }

        @Override
        public ChatroomUpMic[] newArray(int i) {
            return new ChatroomUpMic[i];
        }
    };
}
