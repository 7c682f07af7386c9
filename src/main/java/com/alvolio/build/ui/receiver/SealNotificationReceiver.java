/*
 * Customizes push notification handling: arrivals return false, clicks on system-conversation
 * notifications open the splash screen, and some HUAWEI push state callbacks go to an error
 * resolver.
 */
package com.alvolio.build.ui.receiver;

import android.content.Context;
import android.content.Intent;

import com.alvolio.build.ui.splash.SplashActivity;
import com.alvolio.build.utils.ActivityManager2;

import io.rong.imlib.model.Conversation;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        boolean isShell = false;
        // Only SYSTEM conversations are intercepted, and for them true is returned; other types
        // return false. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a
        // non-activity context.
        if (pushNotificationMessage.getConversationType().getValue() == Conversation.ConversationType.SYSTEM.getValue()) {
            isShell = true;
            Intent intent = new Intent(context,SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return  isShell;
    }


    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {

        // HUAWEI result codes 1, 2 and 6 go to resolveHWPushError with the foreground activity
        // from ActivityManager2; everything else uses the superclass handling.
        if(pushType == PushType.HUAWEI && (1l == resultCode || 2l == resultCode || 6l == resultCode)) {
            RongPushClient.resolveHWPushError(ActivityManager2.getInstance().getCurrentActivity(),resultCode);
        }else {
            super.onThirdPartyPushState(pushType, action, resultCode);
        }
    }
}
