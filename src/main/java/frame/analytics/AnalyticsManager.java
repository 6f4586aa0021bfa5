/*
 * Records analytics events into a LocalMicrospot kept in ObjectCache and decides when to start
 * MyBackService. onEvent loads the cached object, adds the name to the main or pending list
 * depending on trackingEnabled, saves it asynchronously, then checks the limits. updateSession and
 * finishSession fold pending events back in, and the session start time lives in preferences.
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.cache.Logger;

public class AnalyticsManager {
    private final static String logTag = StringCrypt.decrypt("");
    /**
     * Chooses the list onEvent writes to: false adds to the main event list, true to the pending
     * list that updateSession or finishSession later merge.
     */
    public static boolean trackingEnabled = false;

    private final static String microspotKey = StringCrypt.decrypt("");



    public static synchronized void onEvent(String eName) {
        Logger.log(logTag, StringCrypt.decrypt("") + eName + StringCrypt.decrypt(""));
        LocalMicrospot ms = loadMicrospot();
        if (ms == null) ms = new LocalMicrospot();
        if (!TextUtils.isEmpty(eName)) {
            if (!trackingEnabled) {
                ms.addEvent(eName);
            } else {
                ms.addPendingEvent(eName);
            }
            saveMicrospot(ms);
        }
            // Runs even when eName is empty, so a blank event can still trigger the service.
            checkUsageLimits(ms);

    }



    private static void checkUsageLimits(LocalMicrospot ms) {
        int itemCount = ms.getEventCount();
        Logger.log(logTag, StringCrypt.decrypt("") + itemCount);
        long elpased = System.currentTimeMillis() - getSessionStartTime();
        long elpasedM = (elpased / 1000 / 60);//转为分钟
        Logger.log(logTag, StringCrypt.decrypt("") + elpasedM);
        // Either limit alone is enough. For example, 1,900,000 ms since the session start becomes
        // 31 whole minutes after integer division, which starts the service even with only 5
        // events; 1,799,999 ms gives 29.
        if (itemCount >= 30 || elpasedM >= 30) {
            startBackService(MyApplication.currentUser, MyApplication.isOnline);
        }
    }

    public static void startBackService(User user, boolean isOnline) {
        Logger.log(logTag, StringCrypt.decrypt(""));
        Intent intent = new Intent(MyApplication.getInstance2(), MyBackService.class);
        intent.setAction(StringCrypt.decrypt(""));
        intent.putExtra(StringCrypt.decrypt(""),user);
        intent.putExtra(StringCrypt.decrypt(""), isOnline);
        MyApplication.getInstance2().startService(intent);
    }

    public static LocalMicrospot loadMicrospot() {
        ObjectCache<LocalMicrospot> oc = new ObjectCache<>();
        return oc.get(microspotKey);
    }

    private static void saveMicrospot(LocalMicrospot ms) {
        ObjectCache.putAsync(microspotKey, ms);
    }

    /**
     * Clearing first and then merging means the main list afterwards holds only the former pending
     * events. The result is written asynchronously.
     */
    public static void updateSession() {
        LocalMicrospot ms = loadMicrospot();
        if (ms == null) ms = new LocalMicrospot();
        ms.clearEvents();
        if (ms.hasPendingEvents()) {
            ms.mergePendingEvents();
        }
        saveMicrospot(ms);
    }

    public static void finishSession() {
        LocalMicrospot ms = loadMicrospot();
        if (ms == null) ms = new LocalMicrospot();
        if (ms.hasPendingEvents()) {
            ms.mergePendingEvents();
            saveMicrospot(ms);
        }
    }

    private static long getSessionStartTime() {
        String key = StringCrypt.decrypt("");
        long startTime = PrefsHelper.getLong2(key);
        // A stored 0 means no start time was saved, so the first check stores the current time and
        // reports 0 elapsed minutes.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            PrefsHelper.putLong(key, startTime);
        }
        return startTime;
    }

    public static void saveSessionStart() {
        PrefsHelper.putLong(StringCrypt.decrypt(""),System.currentTimeMillis());
    }
}
