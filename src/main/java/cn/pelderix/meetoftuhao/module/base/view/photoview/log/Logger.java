/*
 * A shared singleton that writes debug-level messages to Android's Log under the caller's tag.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import android.util.Log;

/**
 * 图片缩放控件的日志
 */
public class Logger {

    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
