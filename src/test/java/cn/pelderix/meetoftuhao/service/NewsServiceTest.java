/*
 * Runs NewsService, AlarmReceiver and AlarmUtils under Robolectric and reads back the alarms they
 * set through the shadow AlarmManager. setUp registers the alarm service under the name
 * StringCrypt.decrypt returns and clears the current user, so each test starts signed out. The
 * service test then calls onResponse directly and checks the app config, a stored time and the
 * last broadcast.
 */
package cn.pelderix.meetoftuhao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.ConfigBean;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Timers and services (NewsService, AlarmReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsServiceTest {

    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Taken from the application so that the shadow can list the alarms the code schedules.
        alarmManager = app.getSystemService(AlarmManager.class);
        // the code asks for its system services by a hidden name: the device answers that name with the alarm service
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""), alarmManager);
        // Cleared so that a user from an earlier test does not leak in.
        MyApplication.currentUser = null;
    }

    @Test
    public void newsServiceSetsItsAlarmAndAppliesTheBalanceAnswer() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        NewsService service = Robolectric.buildService(NewsService.class, new Intent(StringCrypt.decrypt("")))
                .create().startCommand(0, 1).get();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm must lie more than four minutes ahead.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 4 * 60 * 1000L);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's PendingIntent must target Receiver.
        assertEquals(Receiver.class.getName(), fired.getComponent().getClassName());

        // the balance request's answer (code 0) becomes the app's config and is broadcast
        ConfigBean before = MyApplication.appConfig;
        // onResponse is called directly with request id 114 and a body whose one entry is 0.
        service.onResponse(new JsonResponse("{\"\":0}"), 114);
        assertNotSame(before, MyApplication.appConfig);
        // A default of -1 separates a missing value from the 0 that the answer carried.
        assertEquals(0L, PrefsHelper.getLong(StringCrypt.decrypt(""), -1)); // the server's time, newer than none
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the last one in the list.
        assertEquals(StringCrypt.decrypt(""), broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void alarmReceiverSchedulesTheNextDailyAlarm() {
        try {
            new AlarmReceiver().onReceive(app, new Intent(AlarmUtils.alarmAction));
            fail("getAppState asks for the activity service by the same hidden name");
        } catch (ClassCastException expected) {
            // job 7 stops here: the hidden name answers with the alarm service, not the activity service
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The next alarm must lie more than 23 hours ahead.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void dailyAlarmThatLoginSetsReachesAlarmReceiver() {
        // Schedules from the current time, as login does.
        AlarmUtils.scheduleDailyAlarm(app, System.currentTimeMillis());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(fired, 0);
        // Exactly one manifest receiver may match the alarm's intent, and it must be
        // AlarmReceiver.
        assertEquals(1, receivers.size());
        assertEquals(AlarmReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }

}
