/*
 * Handles push messages from the RongCloud SDK. On arrival it shows its own notification through
 * NotificationHelper. On a tap it opens a private chat when the message names a target, and
 * otherwise leaves the tap to the SDK.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.Context;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送: 到达时用自己的通知样式显示, 点击时打开会话
 */
public class RongIMNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        CustomRongNotificationInterface.showNotification(context, message);
        // Returning true marks the arrival as handled here, so the app's own notification is what
        // the user sees.
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        // Only private conversations with a non-empty target id open a chat; the sender name is
        // passed as the chat title.
        if (message.getConversationType() == RongPushClient.ConversationType.PRIVATE && !TextUtils.isEmpty(message.getTargetId())) {
            RongIM.getInstance().startPrivateChat(context, message.getTargetId(), message.getSenderName());
            return true;
        }
        // Other conversation types, or a missing target, return false, so the SDK handles the tap.
        return false;
    }

    public static class CustomRongNotificationInterface {

        public static void showNotification(Context context, PushNotificationMessage message) {
            // Uses the sender name as the title and the push content as the text. It always posts
            // under the same secondary notify id.
            NotificationHelper.showNotification(context, message.getSenderName(), message.getPushContent(),
                    NotificationHelper.secondaryNotifyId, 2);
        }
    }
}
