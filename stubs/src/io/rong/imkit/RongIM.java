package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit's RongIM: the app-facing IM entry over the in-process RongIMClient.
 * Chats open the app's conversation screen through rong://&lt;package&gt;/conversation/&lt;type&gt;.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * This stub's init has an empty body. In IMKit, RongIM.init sets up the SDK before any
     * connect.
     */
    public static void init(Context context) {
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongContext.getInstance().setCurrentUserInfo(userInfo);
        RongIMClient.getInstance().setCurrentUserId(userInfo.getUserId());
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().putUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongContext.getInstance().putGroup(group);
        // the conversation list titles a group with its cached name
        RongIMClient.getInstance().notifyStoreListeners();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title, 0);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title, 0);
    }

    /** A sentTime above 0 makes the conversation screen show the message sent then. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, long sentTime) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        intent.putExtra("indexMessageTime", sentTime);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * pushContent and pushData are ignored here. In IMKit they give the push notification's text
     * and payload.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onSuccess(RongIMClient.getInstance().getNotificationStatus(type, targetId));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setNotificationStatus(type, targetId, status);
        callback.onSuccess(status);
    }

    /**
     * This stub ignores the flag. In IMKit it turns the new-message hint on the conversation
     * screen on or off.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    /**
     * This stub ignores the flag. In IMKit it turns the unread-message hint on the conversation
     * screen on or off.
     */
    public void enableUnreadMessageIcon(boolean enable) {
    }
}
