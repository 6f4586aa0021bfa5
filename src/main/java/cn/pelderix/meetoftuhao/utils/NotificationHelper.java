/*
 * Posts and cancels status-bar notifications and reports whether the app may show them.
 * showNotification picks a tap target from flag and has buildNotification assemble the
 * notification. Below API 11 that is a reflective legacy notification; otherwise it is a
 * RemoteViews layout built through NotificationCompat. The result is posted under the caller's id.
 * The static notifyCooldown flag is shared by all calls and cleared by one shared Timer one second
 * after being set. areNotificationsEnabled queries AppOpsManager by reflection, using names held
 * in static constants.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {
  /**
   * Fixed ids callers can pass as notifyId; posting again under the same id replaces the
   * notification already shown there.
   */
  public static int primaryNotifyId = 5555;
  public static int secondaryNotifyId = 6666;

  private static boolean notifyCooldown = false;
  private static Timer cooldownTimer = new Timer();

  /**
   * @param context
   * @param title
   *          通知标题
   * @param content
   *          通知内容
   * @param notifyId
   *          此通知的Id
   * @param flag
   *          通知的弹出方式 1，常驻通知，点击后打开当前页面
   *          2，点击通知后自动清除，并打开应用启动页
   */
  public static void showNotification(Context context, String title, String content, int notifyId, int flag) {
    // title为空时，用应用名作为标题
    if (TextUtils.isEmpty(title)) {
      title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }
    // 定义Notification点击后的跳转页面
    PendingIntent intent = null;
    // Flag 1 reopens the calling activity and flag 2 opens the app's launch activity. Any other
    // flag leaves the PendingIntent null, so tapping the notification opens nothing.
    if (flag == 1) {
      intent = createActivityPendingIntent(context);
    } else if (flag == 2) {
      intent = createLaunchPendingIntent(context);
    }
    // 创建通知对象
    Notification notification = buildNotification(context, title, intent, content, flag);
    NotificationManager manager = (NotificationManager) context.getSystemService(StringCrypt.decrypt(""));
    // Null only comes from the legacy path when reflection fails, and then nothing is posted.
    if (notification != null) {
      manager.notify(notifyId, notification);
    }

    // 冷却标记，1秒后复位
    if (!notifyCooldown) {
      cooldownTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          notifyCooldown = false;
        }
      }, 1000);
      notifyCooldown = true;
    }
  }

  /**
   * Removes the notification posted under notifyId; with nothing showing under that id, the call
   * has no effect.
   */
  public static void cancelNotification(Context context, int notifyId) {
    NotificationManager manager = (NotificationManager) context.getSystemService(StringCrypt.decrypt(""));
    manager.cancel(notifyId);
  }

  /**
   * The intent targets context.getClass(), so passing an Activity makes a tap reopen that same
   * screen. Request code 0 with FLAG_UPDATE_CURRENT makes later calls for the same activity reuse
   * the existing PendingIntent, updating its extras instead of creating a second one.
   */
  private static PendingIntent createActivityPendingIntent(Context context) {
    Intent intent = new Intent(context, context.getClass());
    intent.setAction(StringCrypt.decrypt(""));
    intent.addCategory(StringCrypt.decrypt(""));
    return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static PendingIntent createLaunchPendingIntent(Context context) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // NEW_TASK is needed because a PendingIntent starts its activity outside any existing
    // activity. RESET_TASK_IF_NEEDED brings the app's existing task forward as a launcher tap
    // would.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static Notification buildNotification(Context context, String title, PendingIntent pendingIntent,
                                                String content, int flag) {
    Notification notification = null;
    // The ticker resource is found by name at run time. If getIdentifier finds nothing, it returns
    // 0 and getString throws Resources.NotFoundException.
    String tickerText =
        context.getResources().getString(
            context.getResources().getIdentifier(StringCrypt.decrypt(""), StringCrypt.decrypt(""),
                context.getPackageName()));
    // Null or empty content falls back to a default string resource, so the content line is never
    // blank.
    if (TextUtils.isEmpty(content)) {
      content = context.getString(R.string.custom_notification_default_content);
    }

    if (android.os.Build.VERSION.SDK_INT < 11) {
      try {
        notification =
            new Notification(context.getApplicationInfo().icon, tickerText, System.currentTimeMillis());
        // The legacy path fills in title, content and tap intent by calling a Notification method
        // found by reflection, with a (Context, CharSequence, CharSequence, PendingIntent)
        // signature.
        Method method =
            Notification.class.getMethod(StringCrypt.decrypt(""), Context.class, CharSequence.class,
                CharSequence.class, PendingIntent.class);
        method.invoke(notification, context, title, content, pendingIntent);
        // Plain assignment replaces any flags set earlier. Flag 1 makes the notification ongoing
        // and immune to clear-all; flag 2 removes it once tapped.
        if (flag == 1) {
          notification.flags = Notification.FLAG_ONGOING_EVENT;
          notification.flags |= Notification.FLAG_NO_CLEAR;
        } else if (flag == 2) {
          notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        // Only the default lights are used, with no default sound or vibration.
        notification.defaults = Notification.DEFAULT_LIGHTS;
      } catch (Exception e) {
        // 反射调用失败时不发出通知
        e.printStackTrace();
        notification = null;
      }
    } else {
      // The API 11+ path lays out the app icon, title, content and current time in a custom
      // RemoteViews layout.
      int appIcon = context.getApplicationInfo().icon;
      RemoteViews remoteViews =
          new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
      remoteViews.setImageViewResource(R.id.custom_notification_icon_iv, appIcon);
      remoteViews.setTextViewText(R.id.custom_notification_title_tv, title);
      remoteViews.setTextViewText(R.id.custom_notification_content_tv, content);
      remoteViews.setTextViewText(R.id.custom_notification_when_tv, formatCurrentTime());

      // 设置自定义视图、图标、提示文字和点击意图
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      builder.setContent(remoteViews);
      builder.setSmallIcon(appIcon);
      builder.setTicker(tickerText);
      builder.setContentIntent(pendingIntent);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // With a null intent no full-screen activity is attached; only the high-priority argument
        // takes effect.
        builder.setFullScreenIntent(null, true);
      }

      // 设置对应的通知行为
      if (flag == 1) {
        builder.setOngoing(true);
      } else if (flag == 2) {
        builder.setOngoing(false);
        builder.setAutoCancel(true);
      }

      builder.setDefaults(Notification.DEFAULT_LIGHTS);

      notification = builder.build();
    }
    return notification;
  }

  /**
   * A new SimpleDateFormat on each call avoids sharing a formatter that is not thread-safe. The
   * pattern is decrypted every time and formatted in the device's default locale.
   */
  private static String formatCurrentTime() {
    SimpleDateFormat sdf = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault());
    return sdf.format(new Date());
  }

  private static final String checkOpMethodName = StringCrypt.decrypt("");
  private static final String opModeFieldName = StringCrypt.decrypt("");

  /**
   * Reads a static int op code from AppOpsManager by reflection and passes it, with the app's uid
   * and package, to the check method. A result of 0, AppOpsManager.MODE_ALLOWED, counts as
   * enabled.
   */
  public static boolean areNotificationsEnabled(Context context) {
    AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringCrypt.decrypt(""));
    ApplicationInfo appInfo = context.getApplicationInfo();
    String pkg = context.getApplicationContext().getPackageName();
    int uid = appInfo.uid;
    try {
      Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
      Method checkOpMethod =
          appOpsClazz.getMethod(checkOpMethodName, new Class[] { int.class, int.class, String.class });
      Field opModeFiled = appOpsClazz.getDeclaredField(opModeFieldName);
      // Field.get ignores its argument for a static field, so passing Integer.class has no effect.
      int opMode = (Integer) checkOpMethod.invoke(appOps, (Integer) opModeFiled.get(Integer.class), uid, pkg);
      return opMode == 0 ? true : false;
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    // Every caught reflection failure ends here and reports notifications as disabled.
    return false;
  }
}
