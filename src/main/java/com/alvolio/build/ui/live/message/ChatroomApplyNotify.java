/*
 * Defines a chat room message with no fields of its own, whose content is left to JsonMessage.
 * RongCloud matches the tag value chatroomApplyNotify against incoming messages to build this
 * class.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: a user applied to link the mic.
 */
@MessageTag(value = "chatroomApplyNotify", flag = MessageTag.NONE)
public class ChatroomApplyNotify extends JsonMessage {
    public ChatroomApplyNotify(byte[] data) {
        super(data);
    }

    public ChatroomApplyNotify(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android rebuilds the message from a parcel through this CREATOR, which routes to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ChatroomApplyNotify> CREATOR = new Parcelable.Creator<ChatroomApplyNotify>() {
        @Override
        public ChatroomApplyNotify createFromParcel(Parcel parcel) {
            return new ChatroomApplyNotify(parcel);
        }

        @Override
        public ChatroomApplyNotify[] newArray(int i) {
            return new ChatroomApplyNotify[i];
        }
    };
}
