/*
 * Runs only for one broadcast action. Each time it fires it re-arms a daily alarm through
 * AlarmUtils while a stored integer preference is below 7, and cancels the alarm once that value
 * reaches 7. Whenever getAppState does not report the app as the top task, it increments a stored
 * integer and posts a notification titled with the app's label.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.AlarmUtils;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import frame.cache.PrefsHelper;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(intent.getAction(),
				StringCrypt.decrypt(""))) {
			// With a stored value of 6 the alarm is scheduled again from the current time. With 7
			// or more, including any larger value, it is cancelled.
			if (PrefsHelper.getInt(StringCrypt.decrypt(""),0)<7) {
				AlarmUtils.scheduleDailyAlarm(context, System.currentTimeMillis());
			}else{
				AlarmUtils.cancelDailyAlarm(context);
			}
			int status = getAppState(context, context.getPackageName());
			// Both 2 (in a background task) and 0 (not found) count as not in the foreground, so
			// the count grows and the notification shows in either case.
			if (status != 1) {
				PrefsHelper.putInt(StringCrypt.decrypt(""), PrefsHelper.getInt(StringCrypt.decrypt(""), 0)+1);
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicationInfo = context.getApplicationInfo();
				String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
				// The notification uses NotificationHelper.secondaryNotifyId, so repeated alarms
				// reuse that id.
				NotificationHelper.showNotification(context, applicationName, StringCrypt.decrypt(""),
						NotificationHelper.secondaryNotifyId,2);
			}
		}
	}

	/**
	 * 1: 应用在前台，2: 应用在后台任务中，0: 未找到
	 */
	public static int getAppState(Context context, String packname) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(StringCrypt.decrypt(""));
		// Only the first 20 running tasks are examined. A package that sits beyond them is
		// reported as 0.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
		if (list.isEmpty()) {
			return 0;
		}
		// Index 0 is taken as the front task, so a match there returns 1 before the loop runs.
		if (!(list.get(0).topActivity.getPackageName()).equals(packname)) {
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(packname)) {
					return 2;
				}
			}
			return 0;
		} else {
			return 1;
		}
	}
}
