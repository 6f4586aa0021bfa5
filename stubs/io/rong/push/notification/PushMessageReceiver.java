// Stand-in for the Rong IM SDK (io.rong.push.notification.PushMessageReceiver, not served): the receiver of the push
// service's broadcasts; it reads the PushNotificationMessage ("message" extra) and hands it to
// onNotificationMessageArrived (action io.rong.push.intent.MESSAGE_ARRIVED) or onNotificationMessageClicked
// (action io.rong.push.intent.MESSAGE_CLICKED).
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.RongPushClient;

/**
 * Builds the message from separate string extras, leaving objectName null, and passes it on by
 * action, ignoring other actions; an unknown conversationType name makes valueOf throw.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage();
        String type = intent.getStringExtra("conversationType");
        message.setConversationType(type == null ? RongPushClient.ConversationType.NONE : RongPushClient.ConversationType.valueOf(type));
        message.setTargetId(intent.getStringExtra("targetId"));
        message.setSenderId(intent.getStringExtra("senderId"));
        message.setSenderName(intent.getStringExtra("senderName"));
        message.setPushContent(intent.getStringExtra("pushContent"));
        message.setPushData(intent.getStringExtra("pushData"));
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
