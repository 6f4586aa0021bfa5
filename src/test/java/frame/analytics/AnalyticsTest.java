/*
 * Drives AnalyticsManager under Robolectric and reads the saved LocalMicrospot straight from
 * ObjectCache's memory cache. The tests cover three cases: an event reaching the report request,
 * the report service starting once the stored session time is more than half an hour old, and a
 * session update that leaves zero events.
 */
package frame.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import frame.analytics.net.EventBuilder;
import frame.analytics.net.task.ReportRequestCreator;
import frame.analytics.service.MyBackService;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.RequestInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The events' cache key and the session preference key are hidden strings (""), so the tests use "".
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void clearEvents() {
        // Each test starts with no saved events and with tracking off.
        ObjectCache.remove("");
        AnalyticsManager.trackingEnabled = false;
    }

    private static LocalMicrospot savedEvents() throws InterruptedException {
        // Polls at most 100 times, 20 ms apart, because the entry may appear after the call
        // returns. If it never appears, get returns null and the cast passes that null through.
        for (int i = 0; i < 100 && !ObjectCache.memoryCache.containsKey(""); i++) {
            Thread.sleep(20);
        }
        return (LocalMicrospot) ObjectCache.memoryCache.get("");
    }

    @Test
    public void recordedEventGoesIntoTheReport() throws Exception {
        AnalyticsManager.onEvent("open");
        LocalMicrospot events = savedEvents();
        assertEquals(1, events.getEventCount());

        RequestInfo report = EventBuilder.buildUserEvent(null, true, events.toJson());
        assertEquals(ReportRequestCreator.class, report.getTaskClass());
        // The session id carries the events' JSON, in which "open" counts 1.
        assertEquals(1, new JSONObject(report.getSessionId()).getJSONObject("").getInt("open"));
    }

    @Test
    public void eventAfterHalfAnHourStartsTheReportService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putLong("", System.currentTimeMillis());
        shadowOf(app).clearStartedServices();
        AnalyticsManager.onEvent("open");
        // A session time of just now starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        // Moving the stored time 31 minutes back puts it past the half hour, so the next event
        // starts MyBackService.
        PrefsHelper.putLong("", System.currentTimeMillis() - 31 * 60 * 1000L);
        AnalyticsManager.onEvent("open");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyBackService.class.getName(), started.getComponent().getClassName());
        // Waits for the save so that it does not spill into the next test.
        savedEvents();
    }

    @Test
    public void aReportAnsweredWhileNoEventsAreKeptLeavesAnEmptyEventList() throws Exception {
        AnalyticsManager.updateSession();
        assertEquals(0, savedEvents().getEventCount());
    }
}
