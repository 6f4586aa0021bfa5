/*
 * Service that, on creation, registers two repeating wake-up alarms aimed at TimerReceiver: a
 * one-second tick and a ten-minute server sync. It offers no binding and does nothing extra on
 * destroy.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.receiver.TimerReceiver;

public class SysTimeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        // 定节律从服务器同步时间
        scheduleAlarms();

        super.onCreate();
    }

    /**
     * Both alarms use RTC_WAKEUP with a first trigger at the current time, so each fires right
     * away and then every 1000 ms or every 10 * 60 * 1000 = 600,000 ms.
     */
    public void scheduleAlarms() {
        {
            // 每秒触发一次本地计时
            PendingIntent wakeup = createTickIntent();
            // The service name is decoded at runtime and the result is cast to AlarmManager.
            AlarmManager alarmManager = (AlarmManager) getSystemService(StringCrypt.decrypt(""));
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    1000L, wakeup);
        }
        {
            // 每十分钟从服务器同步一次
            PendingIntent wakeup = createSyncIntent();
            AlarmManager alarmManager = (AlarmManager) getSystemService(StringCrypt.decrypt(""));
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    10 * 60 * 1000L, wakeup);
        }
    }

    private PendingIntent createTickIntent() {
        Intent timeIntent = new Intent(this, TimerReceiver.class);
        timeIntent.setAction(StringCrypt.decrypt(""));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, timeIntent, 0);
        return pendingIntent;
    }

    private PendingIntent createSyncIntent() {
        Intent timeIntent = new Intent(this, TimerReceiver.class);
        timeIntent.setAction(StringCrypt.decrypt(""));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, timeIntent, 0);
        return pendingIntent;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


}
