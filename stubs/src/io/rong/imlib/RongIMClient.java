package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for RongCloud IMLib's RongIMClient: an IM service inside the process. It keeps the
 * conversations and their messages, the joined chat rooms and the do-not-disturb settings. Contents
 * go through encode() and the registered type's (byte[]) constructor, as over the wire. Incoming
 * messages enter through {@link #deliverIncoming(Message)}; those an app server sends through the
 * IM server through {@link #deliverFromServer}.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static OnReceiveMessageListener receiveListener;

    static {
        registerMessageType(TextMessage.class);
    }

    private boolean connected;
    private String currentUserId;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private final Set<String> chatRooms = new HashSet<>();
    private final List<Runnable> storeListeners = new ArrayList<>();

    public enum ErrorCode {
        NOT_CONNECTED("未连接到消息服务"), NOT_IN_CHATROOM("不在聊天室中"), PARAMETER_ERROR("参数错误"), UNKNOWN("未知错误");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Any non-empty token is accepted; one of the API stand-in's, "userId@signature", names the user. */
    public void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return;
        }
        if (token.contains("@")) {
            currentUserId = token.substring(0, token.indexOf('@'));
        }
        connected = true;
        callback.onSuccess(currentUserId);
    }

    public void logout() {
        connected = false;
        chatRooms.clear();
    }

    public void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        if (!connected) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        chatRooms.add(roomId);
        callback.onSuccess();
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        chatRooms.remove(roomId);
        callback.onSuccess();
    }

    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        ErrorCode error = !connected ? ErrorCode.NOT_CONNECTED
                : isOutsideRoom(message) ? ErrorCode.NOT_IN_CHATROOM
                : !transmit(message) ? ErrorCode.PARAMETER_ERROR : null;
        if (error != null) {
            if (callback != null) {
                callback.onError(message, error);
            }
            return;
        }
        message.setSenderUserId(currentUserId);
        store(message, false);
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
        notifyStoreListeners();
    }

    /**
     * The one entry point for a message arriving from the IM server (a SYSTEM call message, a
     * chat room notice, a private text...). Set the sender with setSenderUserId; a private message
     * without one comes from its target. It is dropped while logged out, for a chat room not
     * joined, and for a content type not registered.
     */
    public void deliverIncoming(Message message) {
        if (!connected || isOutsideRoom(message) || !transmit(message)) {
            Log.w("RongIMClient", "incoming message dropped: " + message.getContent());
            return;
        }
        if (message.getSenderUserId() == null && message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            message.setSenderUserId(message.getTargetId());
        }
        store(message, true);
        // IMKit caches the user info a message carries.
        if (message.getContent().getUserInfo() != null) {
            RongIM.getInstance().refreshUserInfoCache(message.getContent().getUserInfo());
        }
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
        notifyStoreListeners();
    }

    /**
     * The IM server's side of a message that an app server sends through it: content of a
     * registered type, given as its tag and JSON, to users (a SYSTEM message) or, with a roomId, to
     * a chat room. It arrives on the main thread through deliverIncoming, when the connected user
     * is among the users or has joined the room.
     */
    public void deliverFromServer(final String tag, final byte[] json, final String roomId, final Collection<String> userIds) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Class<? extends MessageContent> type = TYPES.get(tag);
            if (type == null || roomId == null && !userIds.contains(currentUserId)) {
                return;
            }
            try {
                MessageContent content = type.getConstructor(byte[].class).newInstance((Object) json);
                deliverIncoming(roomId == null ? Message.obtain("system", Conversation.ConversationType.SYSTEM, content)
                        : Message.obtain(roomId, Conversation.ConversationType.CHATROOM, content));
            } catch (ReflectiveOperationException e) {
                Log.w("RongIMClient", "server message dropped: " + tag);
            }
        });
    }

    private boolean isOutsideRoom(Message message) {
        return message.getConversationType() == Conversation.ConversationType.CHATROOM && !chatRooms.contains(message.getTargetId());
    }

    /** Encodes the content and decodes it through its registered type, stamping the sent time. */
    private boolean transmit(Message message) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type = tag == null ? null : TYPES.get(tag.value());
        if (type == null) {
            return false;
        }
        try {
            message.setContent(type.getConstructor(byte[].class).newInstance((Object) message.getContent().encode()));
        } catch (Exception e) {
            return false;
        }
        message.setSentTime(System.currentTimeMillis());
        return true;
    }

    private void store(Message message, boolean incoming) {
        int flag = message.getContent().getClass().getAnnotation(MessageTag.class).flag();
        if ((flag & MessageTag.ISPERSISTED) == 0 || message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            return;
        }
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.remove(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            messages.put(key, new ArrayList<Message>());
        }
        conversations.put(key, conversation);
        messages.get(key).add(message);
        conversation.setLatestMessage(message);
        if (incoming && (flag & MessageTag.ISCOUNTED) != 0) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    /** Conversations with stored messages, the latest active first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    /** Stored messages of one conversation, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            notifyStoreListeners();
        }
    }

    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime, ResultCallback<List<Message>> callback) {
        callback.onSuccess(search(type, targetId, keyword, null, count, beginTime));
    }

    public void searchMessagesByUser(Conversation.ConversationType type, String targetId, String userId, int count, long beginTime, ResultCallback<List<Message>> callback) {
        callback.onSuccess(search(type, targetId, null, userId, count, beginTime));
    }

    /** Newest first, sent at or before beginTime, at most count. */
    private List<Message> search(Conversation.ConversationType type, String targetId, String keyword, String userId, int count, long beginTime) {
        List<Message> history = getHistoryMessages(type, targetId);
        List<Message> found = new ArrayList<>();
        for (int i = history.size() - 1; i >= 0 && found.size() < count; i--) {
            Message message = history.get(i);
            boolean match = keyword != null
                    ? message.getContent() instanceof TextMessage && ((TextMessage) message.getContent()).getContent().contains(keyword)
                    : userId.equals(message.getSenderUserId());
            if (match && message.getSentTime() <= beginTime) {
                found.add(message);
            }
        }
        return found;
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus(Conversation.ConversationType type, String targetId) {
        Conversation.ConversationNotificationStatus status = notificationStatus.get(key(type, targetId));
        return status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
    }

    public void setNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status) {
        notificationStatus.put(key(type, targetId), status);
        notifyStoreListeners();
    }

    /** Lets the conversation screens follow changes of the store. */
    public void addStoreListener(Runnable listener) {
        storeListeners.add(listener);
    }

    public void removeStoreListener(Runnable listener) {
        storeListeners.remove(listener);
    }

    public void notifyStoreListeners() {
        for (Runnable listener : new ArrayList<>(storeListeners)) {
            listener.run();
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }
}
