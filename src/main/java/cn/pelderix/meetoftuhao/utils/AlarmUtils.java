/*
 * Schedules and cancels one wake-up broadcast alarm. Both methods build the PendingIntent from the
 * same action, flags and request code 0, so cancelDailyAlarm matches the PendingIntent that
 * scheduleDailyAlarm registered.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringCrypt;

public class AlarmUtils {
    public static final String alarmAction = StringCrypt.decrypt("");

    /**
     * intervalMillis is used as a wall-clock RTC_WAKEUP base time, not as a repeat interval. For
     * example, a base of 1,000 fires at 1,000 + 86,400,000 = 86,401,000 ms.
     */
    public static void scheduleDailyAlarm(Context c, long intervalMillis) {
        AlarmManager alarmMgr = (AlarmManager) c.getSystemService(StringCrypt.decrypt(""));
        Intent intent = new Intent(alarmAction);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before creating a new
        // one, so repeated calls leave only the latest registration live.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(c, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // the alarm fires one day after the given time
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            // From API 19, set() may be batched and delivered late; setWindow with a zero-length
            // window asks for delivery at the exact trigger time.
            alarmMgr.setWindow(AlarmManager.RTC_WAKEUP, intervalMillis + 86400000L, 0, alarmIntent);
        }else{
            alarmMgr.set(AlarmManager.RTC_WAKEUP, intervalMillis + 86400000L, alarmIntent);
        }
    }

    /**
     * Cancelling works only because the Intent, flags and request code here equal those used in
     * scheduleDailyAlarm.
     */
    public static void cancelDailyAlarm(Context c) {
        Intent intent = new Intent(alarmAction);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(c, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) c.getSystemService(StringCrypt.decrypt(""));
        alarmMgr.cancel(alarmIntent);
    }
}
