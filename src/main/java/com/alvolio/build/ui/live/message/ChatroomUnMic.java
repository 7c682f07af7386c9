/*
 * Declares an empty-bodied chat room message matched by the tag value chatroomUnMic. The byte and
 * parcel constructors defer everything to JsonMessage.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room message: the host closed mic linking.
 */
@MessageTag(value = "chatroomUnMic", flag = MessageTag.NONE)
public class ChatroomUnMic extends JsonMessage {
    public ChatroomUnMic(byte[] data) {
        super(data);
    }

    public ChatroomUnMic(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android requires this public static CREATOR to rebuild the message from a parcel.
     */
    public static final Parcelable.Creator<ChatroomUnMic> CREATOR = new Parcelable.Creator<ChatroomUnMic>() {
        @Override
        public ChatroomUnMic createFromParcel(Parcel parcel) {
            return new ChatroomUnMic(parcel);
        }

        @Override
        public ChatroomUnMic[] newArray(int i) {
            return new ChatroomUnMic[i];
        }
    };
}
