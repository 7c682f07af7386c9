/*
 * Declares a chat room message with no own fields, matched by the tag value chatroomShadeYes. Its
 * bytes and parcels are handled wholly by JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the video mask is on.
 */
@MessageTag(value = "chatroomShadeYes", flag = MessageTag.NONE)
public class ChatroomShadeYes extends JsonMessage {
    public ChatroomShadeYes(byte[] data) {
        super(data);
    }

    public ChatroomShadeYes(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android calls createFromParcel on this CREATOR to restore the message, and newArray to size
     * a typed array.
     */
    public static final Parcelable.Creator<ChatroomShadeYes> CREATOR = new Parcelable.Creator<ChatroomShadeYes>() {
        @Override
        public ChatroomShadeYes createFromParcel(Parcel parcel) {
            return new ChatroomShadeYes(parcel);
        }

        @Override
        public ChatroomShadeYes[] newArray(int i) {
            return new ChatroomShadeYes[i];
        }
    };
}
