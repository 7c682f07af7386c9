/*
 * Carries a GIF sticker through the chat SDK as a message with six fields: id, image URL, text,
 * width, height and an animated flag. encode writes those fields to a UTF-8 JSON object, and the
 * byte[] constructor reads them back. writeToParcel and the Parcel constructor copy the same
 * fields in a fixed order for passing between components. obtain builds an empty message that
 * callers fill through the setters before sending. Both JSON paths log failures instead of
 * throwing.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Chat message carrying a Dongtu GIF: its id, image URL, text and size. Shown and counted in chats.
 */
@MessageTag(value = "emotionMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class EmotionMessage extends MessageContent {
    private static final String TAG = EmotionMessage.class.getSimpleName();

    private String id;

    private String image;

    private String text;

    private int width;

    private int height;

    private boolean is_animated;

    public static EmotionMessage obtain() {
        return new EmotionMessage();
    }

    private EmotionMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("image", image);
            jsonObject.put("text", text);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("is_animated", is_animated);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
        // A failed put or string encoding is logged and yields an empty array rather than an
        // exception.
        return new byte[0];
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_animated(boolean is_animated) {
        this.is_animated = is_animated;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(image);
        parcel.writeString(text);
        parcel.writeInt(width);
        parcel.writeInt(height);
        // The boolean travels as an int, 1 for true and 0 for false, because the Parcel
        // constructor reads it with readInt and compares to 1. The write order here must match the
        // read order there.
        parcel.writeInt(is_animated ? 1 : 0);
    }

    public static final Parcelable.Creator<EmotionMessage> CREATOR = new Parcelable.Creator<EmotionMessage>() {
        @Override
        public EmotionMessage createFromParcel(Parcel parcel) {
            return new EmotionMessage(parcel);
        }

        @Override
        public EmotionMessage[] newArray(int i) {
            return new EmotionMessage[i];
        }
    };

    public EmotionMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // Missing keys do not throw: optInt and optBoolean fall back to 0 and false. A message
            // without width or height therefore decodes with a zero size.
            id = jsonObject.optString("id");
            image = jsonObject.optString("image");
            text = jsonObject.optString("text");
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
            is_animated = jsonObject.optBoolean("is_animated");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public EmotionMessage(Parcel parcel) {
        id = parcel.readString();
        image = parcel.readString();
        text = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        is_animated = parcel.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
