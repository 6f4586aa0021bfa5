/*
 * Downloads a URL to a cache file named by the URL's hash and delivers the local path through a
 * callback. loadFile sets localPath and calls back at once if the file exists. Otherwise it starts
 * a thread running downloadFile, which writes to a timestamped temp file, renames it into place
 * and returns 1 or -1. That code is posted to a Handler that calls back on the thread that invoked
 * loadFile. Each call overwrites the instance field localPath, which the Handler reads later.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

import cn.pelderix.meetoftuhao.StringCrypt;
import frame.cache.HashUtil;
import frame.cache.Logger;

public class FileDownloader {
    /**
     * Cached downloads live under the application's external data path.
     */
    public static final String cacheDir = MyApplication.externalDataPath + StringCrypt.decrypt("");
    public String localPath = "";

    /**
     * Returns 1 when the file is already cached, or when a 200 response body was fully written and
     * renamed into place. Any other status, an I/O error or a failed rename gives -1.
     */
    int downloadFile(String url) {
        int ret = -1;
        File tmpFile = null;
        try {
            new File(cacheDir).mkdirs();
            localPath = cacheDir + HashUtil.hash(url);

            File localFile = new File(localPath);
            if (localFile.exists()) {
                return 1;
            }

            Logger.log(StringCrypt.decrypt(""), url);
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // Only the connect timeout is set, at 10 s; reads use the connection's default.
            conn.setConnectTimeout(10000);

            // The temp name is localPath plus the current millis, so a partial download never
            // appears under the cache name that loadFile checks for.
            tmpFile = new File(localPath + System.currentTimeMillis());
            try (FileOutputStream os = new FileOutputStream(tmpFile)) {
                if (conn.getResponseCode() == 200) {
                    try (InputStream is = conn.getInputStream()) {
                        byte[] buf = new byte[1024];
                        while (true) {
                            int count = is.read(buf);
                            if (count == -1) {
                                break;
                            }
                            os.write(buf, 0, count);
                        }
                    }
                    ret = 1;
                }
            }
            // After a successful rename the temp path no longer exists, so the finally block's
            // delete only removes leftovers from failed attempts.
            if (ret == 1 && !tmpFile.renameTo(localFile)) {
                ret = -1;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            ret = -1;
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        } finally {
            if (tmpFile != null) {
                tmpFile.delete();
            }
        }
        return ret;
    }

    /**
     * Receives the cached path on success and an empty string on failure.
     */
    public static interface DownloadCallback {
        public void onDownloaded(String localPath);
    }

    /**
     * Returns localPath only on a cache hit, after calling the callback synchronously. Otherwise
     * it returns null and the callback fires later on the calling thread.
     */
    public String loadFile(final String url, final DownloadCallback callback) {
        new File(cacheDir).mkdirs();
        localPath = cacheDir + HashUtil.hash(url);

        File localFile = new File(localPath);
        if (localFile.exists()) {
            Logger.log("", StringCrypt.decrypt(""));
            callback.onDownloaded(localPath);
            return localPath;
        }
        // A Handler created without a Looper binds to the calling thread's Looper. loadFile
        // therefore must run on a Looper thread, such as the main thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    // On failure, any file at localPath is removed before "" is reported.
                    new File(localPath).delete();
                    callback.onDownloaded("");
                } else if (msg.what == 1) {
                    callback.onDownloaded(localPath);
                }
            }
        };

        new Thread() {
            public void run() {
                int ret = -1;
                try {
                    // If anything escapes downloadFile, ret stays -1 and failure is reported.
                    ret = downloadFile(url);
                } catch (Exception e) {
                }
                Message m = handler.obtainMessage();
                m.obj = localPath;
                m.what = ret;
                handler.sendMessage(m);
            }
        }.start();
        return null;
    }
}
