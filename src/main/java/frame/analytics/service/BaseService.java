package frame.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import frame.cache.Logger;
import frame.d.request.RequestInfo;
import frame.http.NetListener;

/**
 * A service that handles each start intent on the main thread and sends requests in the
 * background; their results come back to it as a NetListener.
 */
public abstract class BaseService extends Service implements NetListener {
    private final String name;

    public BaseService(String name) {
        this.name = name;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(name, "" + (intent == null ? null : intent.getAction()));
        onHandleIntent(intent);
        return START_NOT_STICKY;
    }

    protected abstract void onHandleIntent(Intent intent);

    public void sendRequest(RequestInfo request, int requestId, String hint) {
        request.execute(this, requestId, hint);
    }
}
