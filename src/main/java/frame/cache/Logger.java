/*
 * Static wrappers over android.util.Log: log and debug write at debug level, info at info level,
 * and logTagged at verbose level.
 */
package frame.cache;

import android.util.Log;

public class Logger {
    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }

    public static void log(String tag, String message) {
        // Joining with "" turns a null message into the text null.
        Log.d(tag, "" + message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, "" + message);
    }

    public static void logTagged(String tag, String message) {
        Log.v(tag, "" + message);
    }
}
