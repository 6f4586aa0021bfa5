/*
 * Keeps a local clock value in preferences, driven by two broadcast actions. One action advances
 * the stored time by a second on each tick while a flag is false; the other posts a request on a
 * background task and, on a quick successful reply, overwrites the stored time with the server's
 * time corrected by half the round trip.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.base.BackgroundTask;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.http.HttpSender;
import frame.d.request.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerReceiver extends BroadcastReceiver {
    /**
     * Saved in onReceive so the background task started by syncServerTime can still write
     * preferences after onReceive returns.
     */
    private Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // 同步时间
        if (StringCrypt.decrypt("").equals(intent.getAction()) && !PrefsHelper.getBoolean(StringCrypt.decrypt(""))) {
            // Reached for the tick action while a flag is false. -1 marks that no time is stored
            // yet, in which case the device clock seeds the value.
            long systemTime = PrefsHelper.getLong(context, StringCrypt.decrypt(""), -1);
            long curTime;

            if (systemTime != -1) {
                // Adds one tick of 1000 ms to the stored time rather than reading the device
                // clock, so once seeded the value no longer follows the device clock.
                curTime = systemTime + 1000;
            } else {
                curTime = System.currentTimeMillis();
            }

            // The tick is dropped while this flag is true.
            if (!PrefsHelper.getBoolean(context, StringCrypt.decrypt(""))) {
                PrefsHelper.putLong(context, StringCrypt.decrypt(""), curTime);
            }
        } else if (StringCrypt.decrypt("").equals(intent.getAction())) {
            syncServerTime();
        }
    }

    private void syncServerTime() {
        new BackgroundTask() {
            @Override
            public void run() {
                long clientTime = System.currentTimeMillis();
                HttpSender httpSender = new HttpSender();
                JSONObject params = new JSONObject();
                try {
                    params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonResponse res = httpSender.postJson(StringCrypt.decrypt(""), params);
                long clientReceived = System.currentTimeMillis();
                // Accepts the reply only when it parsed as JSON, its boolean field is true and the
                // round trip took under 5000 ms; a reply that took 6 s falls through to the retry
                // branch.
                if (res.getJson() != null && res.getJson().optBoolean(StringCrypt.decrypt(""))
                        && clientReceived - clientTime < 5000) {
                    PrefsHelper.putBoolean(context, StringCrypt.decrypt(""), true);
                    long serverTime = res.getJson().optLong(StringCrypt.decrypt(""));
                    // The server value is in seconds; multiplying by 1000 turns it into
                    // milliseconds to match the stored clock.
                    serverTime = serverTime * 1000;
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + (serverTime));

                    // 服务器时间加上请求往返耗时的一半
                    long nearCurrent = serverTime + (clientReceived - clientTime) / 2;
                    // A server value of 1000 s and a 400 ms round trip give 1,000,000 + 200 =
                    // 1,000,200 ms.
                    long specialServerTime = nearCurrent;
                    PrefsHelper.putLong(context, StringCrypt.decrypt(""), specialServerTime);
                    PrefsHelper.putBoolean(context, StringCrypt.decrypt(""), false);
                } else if (!retry(3)) {
                    // retry(3) belongs to BackgroundTask; this log runs only when it returns
                    // false.
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + res.getJson());
                }
            }
        }.start();
    }
}
