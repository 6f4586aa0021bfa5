/*
 * Downloads a URL to a hash-named cache file with progress reporting and cancellation.
 * downloadFile streams into a temp file in a separate external directory. After each chunk it
 * posts a percentage string with what = 124 to the constructor's Handler and checks the cancelled
 * flag. On success it copies the temp file to the cache path. loadFile runs it on a new thread and
 * maps the result code to a callback on the calling thread: 1 gives the path, -1 gives "", and a
 * cancellation (-2) gives no callback.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

import cn.pelderix.meetoftuhao.StringCrypt;
import frame.cache.FileUtils;
import frame.cache.HashUtil;
import frame.cache.Logger;

public class ProgressFileDownloader {
    /**
     * The finished cache is under the external media path; temp files go in externalDir under the
     * external storage root.
     */
    public static final String cacheDir = MyApplication.externalMediaPath + StringCrypt.decrypt("");
    public static final String externalDir = Environment.getExternalStorageDirectory() + StringCrypt.decrypt("");
    /**
     * The field initializer creates a Handler on the constructing thread, so construction needs a
     * Looper there. The constructor then replaces it with the caller's handler, which receives the
     * progress messages.
     */
    private Handler m = new Handler();

    public ProgressFileDownloader(Handler handler) {
        m = handler;
    }

    public String localPath = "";
    /**
     * Checked after every chunk. Setting it true from another thread makes downloadFile return -2
     * at the next chunk.
     */
    public Boolean cancelled = false;

    int downloadFile(String url) {
        int ret = -1;
        String tmpPath = null;
        try {
            new File(cacheDir).mkdirs();
            localPath = cacheDir + HashUtil.hash(url);

            File localFile = new File(localPath);
            if (localFile.exists()) {
                return 1;
            }

            Logger.log(StringCrypt.decrypt(""), url);
            File d = new File(externalDir);
            if (!d.exists()) {
                d.mkdirs();
            }
            tmpPath = externalDir + HashUtil.hash(url) + System.currentTimeMillis();
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // Any status other than 200 leaves ret at -1, and nothing is copied to the cache path.
            if (conn.getResponseCode() == 200) {
                try (InputStream is = conn.getInputStream();
                        FileOutputStream os = new FileOutputStream(tmpPath)) {
                    long total = conn.getContentLength();
                    byte[] buf = new byte[1024];
                    long downloaded = 0L;
                    while (true) {
                        int count = is.read(buf);
                        if (count == -1) {
                            break;
                        }
                        os.write(buf, 0, count);
                        downloaded += count;
                        Message msg = new Message();
                        // The percentage uses long arithmetic with the multiply done first. For
                        // example, 512 of 2048 bytes gives 100 * 512 / 2048 = 25, sent as "25".
                        msg.obj = (100 * downloaded / total) + "";
                        msg.what = 124;
                        m.sendMessage(msg);
                        if (cancelled) {
                            Logger.log("", StringCrypt.decrypt(""));
                            // Returning here closes both streams, and the finally block deletes
                            // the partial temp file; the cache path is never written.
                            return -2;
                        }
                    }
                }
                // The temp file lives in a different directory from the cache, so it is copied
                // rather than renamed. The finally block then deletes the temp copy.
                FileUtils.copyFile(new File(tmpPath), new File(localPath));
                ret = 1;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            ret = -1;
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        } finally {
            if (tmpPath != null) {
                new File(tmpPath).delete();
            }
        }
        return ret;
    }

    public static interface ProgressDownloadCallback {
        public void onDownloaded(String localPath);
    }

    /**
     * Returns the cached path synchronously on a hit, or null when a background download is
     * started.
     */
    public String loadFile(final String url, final ProgressDownloadCallback callback) {
        new File(cacheDir).mkdirs();
        localPath = cacheDir + HashUtil.hash(url);

        File localFile = new File(localPath);
        if (localFile.exists()) {
            Logger.log("", StringCrypt.decrypt(""));
            callback.onDownloaded(localPath);
            return localPath;
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // -1 removes any file at localPath and reports "". -2, from cancellation, removes
                // it without a callback. 1 reports localPath.
                if (msg.what == -1) {
                    new File(localPath).delete();
                    callback.onDownloaded("");
                } else if (msg.what == -2) {
                    new File(localPath).delete();
                } else if (msg.what == 1) {
                    callback.onDownloaded(localPath);
                }
            }
        };

        new Thread() {
            public void run() {
                int ret = -1;
                try {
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
