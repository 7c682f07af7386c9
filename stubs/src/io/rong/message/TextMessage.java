package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for RongCloud's TextMessage: text with the sender's user info and mentions on the wire. */
@MessageTag(value = "text", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            content = json.optString("content");
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                setUserInfo(new UserInfo(user.optString("id"), user.optString("name"), Uri.parse(user.optString("portrait"))));
            }
            JSONObject mentioned = json.optJSONObject("mentionedInfo");
            if (mentioned != null) {
                List<String> ids = new ArrayList<>();
                JSONArray array = mentioned.getJSONArray("userIdList");
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
                setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.valueOf(mentioned.getString("type")), ids));
            }
        } catch (Exception e) {
            content = "";
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject().put("content", content);
            UserInfo user = getUserInfo();
            if (user != null) {
                json.put("user", new JSONObject().put("id", user.getUserId()).put("name", user.getName())
                        .put("portrait", user.getPortraitUri() == null ? "" : user.getPortraitUri().toString()));
            }
            MentionedInfo mentioned = getMentionedInfo();
            if (mentioned != null) {
                json.put("mentionedInfo", new JSONObject().put("type", mentioned.getType().name())
                        .put("userIdList", new JSONArray(mentioned.getMentionedUserIdList())));
            }
            return json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * In this stub the Parcel form is just the encoded JSON bytes, and the class declares no
     * CREATOR field, so Android cannot read it back from a Parcel. RongCloud's TextMessage does
     * provide a CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
