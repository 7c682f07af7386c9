package io.rong.imkit.mention;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for RongCloud IMKit's RongMentionManager. The input bar hands it the text being sent;
 * "@所有人" mentions everyone (id "-1"), "@name" a cached user of that name.
 */
public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private static final Pattern MENTION = Pattern.compile("@(\\S+)");

    private String text;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void onTextEdit(String text) {
        this.text = text;
    }

    public MentionedInfo onSendButtonClick() {
        List<String> ids = new ArrayList<>();
        Matcher matcher = MENTION.matcher(text == null ? "" : text);
        while (matcher.find()) {
            String id = "所有人".equals(matcher.group(1)) ? "-1" : RongContext.getInstance().findUserIdByName(matcher.group(1));
            if (id != null && !ids.contains(id)) {
                ids.add(id);
            }
        }
        text = null;
        return ids.isEmpty() ? null : new MentionedInfo(MentionedInfo.MentionedType.PART, ids);
    }
}
