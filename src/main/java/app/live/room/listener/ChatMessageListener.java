/*
 * Marks chat message listeners as their own subtype of MessageListener, adding no methods.
 */
package app.live.room.listener;

import com.alvolio.build.listener.MessageListener;

public interface ChatMessageListener extends MessageListener {
}
