package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Hands a click to the wrapped listener unless the previous one was less than the interval ago.
 */
public class DebouncedClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final long interval;
    private long lastClick = 0;

    public DebouncedClickListener(View.OnClickListener listener) {
        this(listener, 1000);
    }

    public DebouncedClickListener(View.OnClickListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick >= interval) {
            lastClick = now;
            listener.onClick(v);
        }
    }
}
