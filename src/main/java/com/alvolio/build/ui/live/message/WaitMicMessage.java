/*
 * RongCloud message content registered under the tag "waitMic" with flag NONE. It carries a text,
 * a user id, a count and the inherited send count and sender. The same five values travel either
 * as UTF-8 JSON through encode and the byte-array constructor, or through a Parcel via
 * writeToParcel and CREATOR. The two Parcel sides must read and write in the same order.
 */
package com.alvolio.build.ui.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "waitMic", flag = MessageTag.NONE)
public class WaitMicMessage extends BaseMessage {
    private static final String TAG = WaitMicMessage.class.getSimpleName();

    private String msg;

    /**
     * Hides BaseMessage.userId; the getter and setter below are overridden to use this field, so
     * the inherited one is never set here.
     */
    private String userId;

    private int count;

    public WaitMicMessage(String msg) {
        this.msg = msg;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
            jsonObject.put("userId", userId);
            jsonObject.put("count", count);
            jsonObject.put("sendCount", sendCount);
            jsonObject.put("sendUserId",sendUserId);
            // The JSON keys here must match the keys read by the byte-array constructor.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
        // Reached only when JSON building or UTF-8 encoding throws; an empty payload is sent
        // instead.
        return new byte[0];
    }



    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String getUserId() {
        return userId;
    }



    public void setCount(int count) {
        this.count = count;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(msg);
        parcel.writeString(userId);
        parcel.writeInt(count);
        parcel.writeInt(sendCount);
        parcel.writeString(sendUserId);
    }

    public static final Parcelable.Creator<WaitMicMessage> CREATOR = new Parcelable.Creator<WaitMicMessage>() {
        @Override
        public WaitMicMessage createFromParcel(Parcel parcel) {
            return new WaitMicMessage(parcel);
        }

        @Override
        public WaitMicMessage[] newArray(int i) {
            return new WaitMicMessage[i];
        }
    };

    /**
     * Decoding path for received bytes. optString and optInt turn missing keys into "" and 0,
     * while bytes that fail to parse leave every field at null or 0.
     */
    public WaitMicMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            msg = jsonObject.optString("msg");
            userId = jsonObject.optString("userId");
            count = jsonObject.optInt("count");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: msg, userId, count, sendCount, sendUserId.
     * Any reordering mixes up the fields.
     */
    public WaitMicMessage(Parcel parcel) {
        msg = parcel.readString();
        userId = parcel.readString();
        count = parcel.readInt();
        sendCount = parcel.readInt();
        sendUserId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
