/*
 * Holds a push's conversation type, target id and content text, all set once by the constructor
 * and read back through getters.
 */
package io.rong.push.notification;

import io.rong.imlib.model.Conversation;

/** Stand-in for RongCloud Push's PushNotificationMessage: the chat a push is about. */
public class PushNotificationMessage {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String pushContent;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.pushContent = pushContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushContent() {
        return pushContent;
    }
}
