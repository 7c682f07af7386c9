package io.rong.imkit.model;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/** Stand-in for RongCloud IMKit's UIConversation: a conversation as a list row. */
public class UIConversation {
    public enum UnreadRemindType { NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING }

    private final Conversation conversation;
    private UnreadRemindType unreadType;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
        // Do-not-disturb conversations show a dot instead of the count.
        unreadType = RongIMClient.getInstance().getNotificationStatus(conversation.getConversationType(), conversation.getTargetId())
                == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? UnreadRemindType.REMIND_ONLY : UnreadRemindType.REMIND_WITH_COUNTING;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        String id = conversation.getTargetId();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongContext.getInstance().getGroupInfoFromCache(id);
            return group == null ? id : group.getName();
        }
        UserInfo user = RongContext.getInstance().getUserInfoFromCache(id);
        return user == null ? id : user.getName();
    }

    public CharSequence getConversationContent() {
        return RongContext.getInstance().getContentSummary(conversation.getLatestMessage().getContent());
    }

    public long getUIConversationTime() {
        return conversation.getLatestMessage().getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }
}
