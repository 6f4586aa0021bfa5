// Stand-in for the Tencent location SDK (not served): the location manager (TencentLocationManager).
// This device has no location provider: a request is answered with error 404 ("no fix"), unless a fix
// was set with setFix(...) (tests do that), which is then delivered to the listener.
package com.tencent.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e {
    public static final int ERROR_NO_FIX = 404;

    private static e instance;
    private static c fix;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<d> listeners = new ArrayList<d>();

    private e() {
    }

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** The fix the device reports from now on; null = no fix. */
    public static void setFix(c location) {
        fix = location;
    }

    /** requestLocationUpdates: 0 when the request is accepted */
    public int a(g request, final d listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                }
                c location = fix;
                if (location != null) {
                    listener.a(location, 0, "");
                } else {
                    listener.a((c) null, ERROR_NO_FIX, "");
                }
            }
        });
        return 0;
    }

    /** removeUpdates */
    public void a(d listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
