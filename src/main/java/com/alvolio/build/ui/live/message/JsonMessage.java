package com.alvolio.build.ui.live.message;

import android.os.Parcel;

import com.alvolio.build.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseMessage sent as JSON: writes and reads the shared fields, and the subclass's own fields
 * through put and read. A parcel carries the same JSON. Subclass fields take no initial values,
 * since read runs inside this constructor.
 */
public abstract class JsonMessage extends BaseMessage {

    protected JsonMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            userId = jsonObject.optString("userId");
            sendCount = jsonObject.optInt("sendCount");
            sendUserId = jsonObject.optString("sendUserId");
            read(jsonObject);
        } catch (Exception e) {
            LogUtils.log(getClass().getSimpleName(), e.toString());
        }
    }

    protected JsonMessage(Parcel parcel) {
        this(parcel.createByteArray());
    }

    protected void put(JSONObject jsonObject) throws JSONException {
    }

    protected void read(JSONObject jsonObject) {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            put(jsonObject);
            jsonObject.put("userId", userId);
            jsonObject.put("sendCount", sendCount);
            jsonObject.put("sendUserId", sendUserId);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.log(getClass().getSimpleName(), e.toString());
        }
        return new byte[0];
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(encode());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
