/*
 * Lazily created singleton whose methods forward joins, exits and text sends to the
 * ChatRoomManager singleton, passing the Rong callbacks through unchanged.
 */
package com.alvolio.build.ui.live.manager;

import com.alvolio.build.ui.live.room2.ChatRoomManager;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;

/**
 * Chat room calls of the Tencent live room, handed on to ChatRoomManager.
 */
public class ChatroomClient {

    private static ChatroomClient instance;

    public static ChatroomClient getInstance() {
        if (instance == null) {
            // Checked again under the lock, so threads racing on the first call construct only one
            // instance.
            synchronized (ChatroomClient.class) {
                if (instance == null) instance = new ChatroomClient();
            }
        }
        return instance;
    }

    public void joinChatRoom(String roomId, RongIMClient.OperationCallback callback) {
        // Joins through joinChatRoom2; the callback receives the outcome.
        ChatRoomManager.getInstance().joinChatRoom2(roomId, callback);
    }

    public void quitChatRoom(String roomId) {
        ChatRoomManager.getInstance().quitChatRoom2(roomId);
    }

    public void sendTextMessage(String roomId, String text, IRongCallback.ISendMessageCallback callback) {
        ChatRoomManager.getInstance().sendTextMessage(roomId, text, callback);
    }
}
