package frame.base;

import android.os.Handler;
import android.os.Looper;

import frame.cache.Logger;
import frame.http.FrameHelper;
import frame.http.ResponseHandler;

/**
 * Work run on its own thread. A task started for an owner (a screen or service) is stopped when
 * FrameHelper releases the owner; errors are handed back to the owner on the main thread.
 */
public abstract class BackgroundTask implements Runnable {
    protected volatile boolean stopped = false;
    private ResponseHandler handler;
    private String hint;
    private int retries = 0;

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runSafely();
            }
        }).start();
    }

    public void start(ResponseHandler handler, String hint) {
        this.handler = handler;
        this.hint = hint;
        if (handler != null) {
            FrameHelper.register(handler, this);
        }
        start();
    }

    public void execute(ResponseHandler handler, String hint) {
        start(handler, hint);
    }

    private void runSafely() {
        try {
            run();
        } catch (Exception e) {
            Logger.log(getClass().getName(), "" + e);
            reportError(hint);
        } finally {
            // after the results this task posted to the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FrameHelper.unregister(handler, BackgroundTask.this);
                }
            });
        }
    }

    /**
     * Runs the task again while fewer than maxTimes retries were made; once they are used up the
     * owner is told of the error and false is returned.
     */
    public boolean retry(int maxTimes) {
        if (stopped) {
            return false;
        }
        if (retries < maxTimes) {
            retries++;
            run();
            return true;
        }
        reportError(hint);
        return false;
    }

    private void reportError(final String message) {
        if (handler == null || stopped) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    handler.handleError(BackgroundTask.this, message);
                }
            }
        });
    }

    public void stop() {
        stopped = true;
    }
}
