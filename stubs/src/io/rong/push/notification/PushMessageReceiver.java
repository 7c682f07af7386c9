package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.push.PushType;

import java.util.Locale;

/**
 * Stand-in for RongCloud Push's PushMessageReceiver. It hands the push intents
 * (io.rong.push.intent.*; extras "pushType", "conversationType", "targetId", "pushContent", and
 * "action"/"resultCode" for THIRD_PARTY_PUSH_STATE) to the subclass. A click the subclass does not
 * take opens the chat.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        String type = intent.getStringExtra("pushType");
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type.toUpperCase(Locale.US));
        if (action.endsWith("THIRD_PARTY_PUSH_STATE")) {
            onThirdPartyPushState(pushType, intent.getStringExtra("action"), intent.getLongExtra("resultCode", 0));
            return;
        }
        PushNotificationMessage message = new PushNotificationMessage(
                Conversation.ConversationType.valueOf(intent.getStringExtra("conversationType").toUpperCase(Locale.US)),
                intent.getStringExtra("targetId"), intent.getStringExtra("pushContent"));
        if (action.endsWith("MESSAGE_ARRIVED")) {
            // The boolean that onNotificationMessageArrived returns is ignored here, and this stub
            // never posts a notification. In RongCloud's receiver, returning false lets the SDK
            // show the notification itself.
            onNotificationMessageArrived(context, pushType, message);
        } else if (action.endsWith("MESSAGE_CLICKED") && !onNotificationMessageClicked(context, pushType, message)) {
            RongIM.getInstance().startConversation(context, message.getConversationType(), message.getTargetId(), "", 0);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
