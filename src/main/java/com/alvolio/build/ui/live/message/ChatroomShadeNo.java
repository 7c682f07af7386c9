/*
 * Declares a chat room message without fields of its own, tagged NONE so RongCloud neither
 * persists it nor counts it as unread. Both constructors pass straight to JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the video mask is off.
 */
@MessageTag(value = "chatroomShadeNo", flag = MessageTag.NONE)
public class ChatroomShadeNo extends JsonMessage {
    public ChatroomShadeNo(byte[] data) {
        super(data);
    }

    public ChatroomShadeNo(Parcel parcel) {
        super(parcel);
    }

    /**
     * Unparcelling looks up this static CREATOR by name, so it must stay public and static.
     */
    public static final Parcelable.Creator<ChatroomShadeNo> CREATOR = new Parcelable.Creator<ChatroomShadeNo>() {
        @Override
        public ChatroomShadeNo createFromParcel(Parcel parcel) {
            return new ChatroomShadeNo(parcel);
        }

        @Override
        public ChatroomShadeNo[] newArray(int i) {
            return new ChatroomShadeNo[i];
        }
    };
}
