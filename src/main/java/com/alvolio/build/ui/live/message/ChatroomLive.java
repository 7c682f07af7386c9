/*
 * Declares an empty-bodied chat room message matched by the tag value chatroomLive. Parsing of
 * bytes and parcels is delegated to JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the room is live.
 */
@MessageTag(value = "chatroomLive", flag = MessageTag.NONE)
public class ChatroomLive extends JsonMessage {
    public ChatroomLive(byte[] data) {
        super(data);
    }

    public ChatroomLive(Parcel parcel) {
        super(parcel);
    }

    /**
     * This is the parcel factory Android looks up by the name CREATOR when unparcelling the
     * message.
     */
    public static final Parcelable.Creator<ChatroomLive> CREATOR = new Parcelable.Creator<ChatroomLive>() {
        @Override
        public ChatroomLive createFromParcel(Parcel parcel) {
            return new ChatroomLive(parcel);
        }

        @Override
        public ChatroomLive[] newArray(int i) {
            return new ChatroomLive[i];
        }
    };
}
