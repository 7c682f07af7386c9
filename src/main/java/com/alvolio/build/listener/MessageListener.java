/*
 * Callback through which App forwards each received chat-room message to its single registered
 * listener.
 */
package com.alvolio.build.listener;

import io.rong.imlib.model.Message;

public interface MessageListener {
    void onMessageReceived(Message message);
}
