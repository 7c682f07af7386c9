/*
 * Declares a chat room message with no fields of its own. RongCloud matches it by the tag value
 * chatroomDownMic, whose capital D differs from the class name, and all decoding goes to
 * JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: user userId goes off mic.
 */
@MessageTag(value = "chatroomDownMic", flag = MessageTag.NONE)
public class ChatroomdownMic extends JsonMessage {
    public ChatroomdownMic(byte[] data) {
        super(data);
    }

    public ChatroomdownMic(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android restores the message from a parcel through this CREATOR.
     */
    public static final Parcelable.Creator<ChatroomdownMic> CREATOR = new Parcelable.Creator<ChatroomdownMic>() {
        @Override
        public ChatroomdownMic createFromParcel(Parcel parcel) {
            return new ChatroomdownMic(parcel);
        }

        @Override
        public ChatroomdownMic[] newArray(int i) {
            return new ChatroomdownMic[i];
        }
    };
}
