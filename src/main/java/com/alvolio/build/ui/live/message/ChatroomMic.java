/*
 * Declares a chat room message with no extra fields, tagged NONE so it is not kept in history or
 * unread counts. Bytes and parcels go straight to JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the host opened mic linking.
 */
@MessageTag(value = "chatroomMic", flag = MessageTag.NONE)
public class ChatroomMic extends JsonMessage {
    public ChatroomMic(byte[] data) {
        super(data);
    }

    public ChatroomMic(Parcel parcel) {
        super(parcel);
    }

    /**
     * newArray only allocates a typed array of the given size, leaving every slot null.
     */
    public static final Parcelable.Creator<ChatroomMic> CREATOR = new Parcelable.Creator<ChatroomMic>() {
        @Override
        public ChatroomMic createFromParcel(Parcel parcel) {
            return new ChatroomMic(parcel);
        }

        @Override
        public ChatroomMic[] newArray(int i) {
            return new ChatroomMic[i];
        }
    };
}
