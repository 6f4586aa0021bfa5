// Stand-in for the Rong IM SDK (io.rong.imkit.notification.MessageNotificationManager, not served): posts a system
// notification for a received message unless its conversation is the one on screen; tapping it opens the conversation.
package io.rong.imkit.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageNotificationManager {

    private static final String CHANNEL_ID = "rc_notification_id";
    private static final MessageNotificationManager instance = new MessageNotificationManager();

    public static MessageNotificationManager getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void notifyIfNeed(Context context, Message message, int left) {
        if (message == null || message.getMessageDirection() == Message.MessageDirection.SEND
                || ConversationFragment.isShowing(message.getConversationType(), message.getTargetId())) {
            return;
        }
        CharSequence content = null;
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
        if (provider != null) {
            content = provider.getContentSummary(message.getContent());
        }
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(message.getSenderUserId());
        CharSequence title = info != null && !TextUtils.isEmpty(info.getName()) ? info.getName()
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(message.getConversationType().getName())
                .appendQueryParameter("targetId", message.getTargetId()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getMessageId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).setAutoCancel(true)
                .setWhen(message.getSentTime());
        manager.notify(message.getTargetId().hashCode(), builder.build());
    }
}
