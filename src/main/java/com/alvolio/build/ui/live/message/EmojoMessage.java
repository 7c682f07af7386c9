/*
 * Sends and receives a sticker chat message through RongCloud, which stores it and counts it as
 * unread. Unlike the JsonMessage-based messages here, it extends MessageContent directly and does
 * its own encoding. encode turns id, name and code into UTF-8 JSON and the byte[] constructor
 * reads them back; writeToParcel and the Parcel constructor do the same with Android parcels.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Chat message carrying a Dongtu sticker, identified by its code. Shown and counted in chats.
 */
@MessageTag(value = "emojoMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class EmojoMessage extends MessageContent {
    private static final String TAG = EmojoMessage.class.getSimpleName();

    private String emojiId;

    private String emojiName;

    private String emojiCode;

    /**
     * obtain is the only way to get an empty instance, since the no-arg constructor is private.
     * Fill the instance through the three setters before calling encode.
     */
    public static EmojoMessage obtain() {
        return new EmojoMessage();
    }

    private EmojoMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emojiId", emojiId);
            jsonObject.put("emojiName", emojiName);
            jsonObject.put("emojiCode", emojiCode);
            // A null field is removed by JSONObject.put rather than written. For example, a
            // sticker with no name encodes only id and code, and decoding then gives "" for the
            // name.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
        // This is reached only when building or encoding the JSON throws. The failure is logged
        // and an empty payload is returned in place of the message.
        return new byte[0];
    }

    public String getEmojiName() {
        return emojiName;
    }

    public String getEmojiCode() {
        return emojiCode;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }

    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order id, name, code must match the reads in the Parcel constructor, because a
        // parcel stores values by position, not by name.
        parcel.writeString(emojiId);
        parcel.writeString(emojiName);
        parcel.writeString(emojiCode);
    }

    public static final Parcelable.Creator<EmojoMessage> CREATOR = new Parcelable.Creator<EmojoMessage>() {
        @Override
        public EmojoMessage createFromParcel(Parcel parcel) {
            return new EmojoMessage(parcel);
        }

        @Override
        public EmojoMessage[] newArray(int i) {
            return new EmojoMessage[i];
        }
    };

    public EmojoMessage(byte[] data) {
        try {
            // If the bytes are not valid JSON, the exception is logged and all three fields stay
            // null, so the getters can return null for such a message.
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            emojiId = jsonObject.optString("emojiId");
            emojiName = jsonObject.optString("emojiName");
            emojiCode = jsonObject.optString("emojiCode");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public EmojoMessage(Parcel parcel) {
        // These reads follow the same id, name, code order as writeToParcel. Swapping any two
        // would swap the fields.
        emojiId = parcel.readString();
        emojiName = parcel.readString();
        emojiCode = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }
}
