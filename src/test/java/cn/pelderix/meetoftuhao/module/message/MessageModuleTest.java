package cn.pelderix.meetoftuhao.module.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.push.notification.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageModuleTest {

    @Test
    public void pushArrivalRaisesNotification() {
        Application app = RuntimeEnvironment.getApplication();
        new RongIMNotificationReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION_ARRIVED)
                .putExtra("senderName", "Lily").putExtra("pushContent", "hello"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationHelper.secondaryNotifyId);
        assertEquals("hello", shadowOf(notification).getContentText());
    }
}
