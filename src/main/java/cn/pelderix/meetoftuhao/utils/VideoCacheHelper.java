/*
 * Plays a video from a per-URL disk cache, downloading it first when absent and showing progress
 * in a TextView. Each instance holds one URL and a tag. The tag is stored on the title view and
 * rechecked before each asynchronous UI step, so a recycled view now showing another item is left
 * alone. Downloads run on a shared thread pool. loadingQueues maps each URL in flight to the
 * handlers that asked for it meanwhile. When that download ends, they receive what = 88 and rerun
 * their task, which then finds the file cached. The static currentVideoView tracks the one view
 * allowed to play.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.view.TextureVideoView;
import frame.cache.FileUtils;
import frame.cache.HashUtil;
import frame.cache.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("NewApi")
public class VideoCacheHelper {
    /**
     * Finished videos are stored under the external media path; temp files go in externalDir under
     * the external storage root.
     */
    public static final String cacheDir = MyApplication.externalMediaPath + StringCrypt.decrypt("");
    public static final String externalDir = Environment.getExternalStorageDirectory() + StringCrypt.decrypt("");
    private String url;
    private String localPath;
    public static TextureVideoView currentVideoView;

    private Object tag;
    /**
     * A key is present while a download of that URL is running. Its Vector collects the
     * ProgressHandlers of later requests for the same URL.
     */
    public static ConcurrentHashMap<String, Vector<Handler>> loadingQueues = new ConcurrentHashMap<String, Vector<Handler>>();
    /**
     * The cached pool creates threads as needed and reuses idle ones. DownloadTask is submitted as
     * a Runnable and never started as its own thread.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * localPath must equal the path downloadVideo writes, since both are cacheDir plus the hash of
     * the URL.
     */
    public VideoCacheHelper(String videoUrl, Object itemTag) {
        tag = itemTag;
        url = videoUrl;
        localPath = cacheDir + HashUtil.hash(url);
    }

    /**
     * Stops the previously current video and makes videoView current, even when titleView is null.
     * A cached file plays immediately. Otherwise a DownloadTask is queued with a handler bound to
     * these views.
     */
    public void bindAndPlay(TextView titleView, TextureVideoView videoView, ProgressBar loadingBar) {
        if (currentVideoView != null) {
            currentVideoView.stop();
        }
        currentVideoView = null;
        currentVideoView = videoView;

        if (titleView == null)
            return;

        titleView.setTag(tag);
        if (isCached(url)) {
            if ((tag == null && titleView.getTag() == null) || (tag != null && tag.equals(titleView.getTag()))) {
                videoView.setDataSource(localPath);
                videoView.play();
                titleView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
            }
        } else {
            if (localPath == null || "".equals(localPath)) {
                return;
            }
            // The ProgressHandler constructor makes the title and loading bar visible. It is
            // created on the calling thread, so its messages are handled there.
            ProgressHandler m = new ProgressHandler(titleView, currentVideoView, loadingBar);
            executor.execute(new DownloadTask(m));
        }
    }

    /**
     * Runs on a pool thread. It rechecks the tag, because the view may have been rebound before
     * the task starts.
     */
    class DownloadTask extends Thread {
        TextView view;
        ProgressHandler m;
        TextureVideoView v;

        public DownloadTask(ProgressHandler callback) {
            view = callback.textView;
            m = callback;
            v = callback.videoView;
        }

        public void run() {
            if ((tag == null && view.getTag() == null) || (tag != null && tag.equals(view.getTag()))) {
                if (!isCached(url)) {
                    // The first request for a URL becomes the downloader. Requests arriving while
                    // the key exists are queued and wait for what = 88.
                    if (!loadingQueues.containsKey(url)) {
                        loadingQueues.put(url, new Vector<Handler>());
                        int ret = -1;
                        ret = downloadVideo(url, m);
                        // Codes -1 and -2 both delete the cache file and send 111, which the
                        // handler treats as failure. Code 1 sends 125, which starts playback.
                        if (ret == -1) {
                            new File(localPath).delete();
                            m.obtainMessage(111).sendToTarget();
                        } else if (ret == -2) {
                            m.obtainMessage(111).sendToTarget();
                            new File(localPath).delete();
                        } else if (ret == 1) {
                            m.obtainMessage(125).sendToTarget();
                        }
                        // handlers that waited for the same URL try again now
                        Vector<Handler> queue = loadingQueues.remove(url);
                        // The entry is removed before the waiters are notified. A rerun task
                        // therefore finds the file cached and gets 125, or after a failure becomes
                        // the new downloader.
                        if (queue != null) {
                            for (Handler h : queue) {
                                h.obtainMessage(88).sendToTarget();
                            }
                        }
                    } else {
                        // If the download ended between the containsKey check and this get, the
                        // queue is gone and this request receives no message.
                        Vector<Handler> queue = loadingQueues.get(url);
                        if (queue != null) {
                            queue.add(m);
                        }
                    }
                } else {
                    // Already cached, so 125 is sent straight to the handler to start playback.
                    m.obtainMessage(125).sendToTarget();
                }
            }
        }

    }

    /**
     * Returns 1 when the file already exists or a 200 body was copied into the cache, and -1 for
     * other statuses or any exception. Progress goes to the handler as what = 124, and there is no
     * cancellation check.
     */
    int downloadVideo(String url, ProgressHandler callback) {
        int ret = -1;
        try {
            new File(cacheDir).mkdirs();
            String cachePath = cacheDir + HashUtil.hash(url);

            File localFile = new File(cachePath);
            if (localFile.exists()) {
                return 1;
            }

            Logger.log(StringCrypt.decrypt(""), url);
            File d = new File(externalDir);
            if (!d.exists()) {
                d.mkdirs();
            }
            String tmpPath = externalDir + HashUtil.hash(url) + System.currentTimeMillis();
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            Logger.log(StringCrypt.decrypt(""), conn.getResponseCode() + "");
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
                        // For example, 300 of 1200 bytes gives 100 * 300 / 1200 = 25, sent as
                        // "25".
                        msg.obj = (100 * downloaded / total) + "";
                        msg.what = 124;
                        callback.sendMessage(msg);
                    }
                }
                FileUtils.copyFile(new File(tmpPath), new File(cachePath));
                ret = 1;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            ret = -1;
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * Also creates the cache directory as a side effect. Only the file's existence is checked, not
     * its size.
     */
    public Boolean isCached(String url) {
        new File(cacheDir).mkdirs();
        String cachePath = cacheDir + HashUtil.hash(url);

        File localFile = new File(cachePath);
        if (localFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles messages on the thread that created it. 88 reruns the download task, 124 shows
     * progress, 111 is ignored, and any other code plays localPath.
     */
    public class ProgressHandler extends Handler {
        TextView textView;
        TextureVideoView videoView;
        ProgressBar progressBar;

        public ProgressHandler(TextView tv, TextureVideoView v, ProgressBar progressBar) {
            tv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            textView = tv;
            videoView = v;
            this.progressBar = progressBar;
        }

        /**
         * Used to mirror the downloader's progress onto handlers waiting for the same URL.
         */
        void updateText(String msg) {
            if (textView != null) {
                textView.setText(msg + StringCrypt.decrypt(""));
            }
        }

        public void handleMessage(Message msg){
            // Messages are ignored once the text view carries another item's tag.
            if ((tag == null && textView.getTag() == null) || (tag != null && tag.equals(textView.getTag()))) {
                if (msg.what == 88) {
                    executor.execute(new DownloadTask(this));
                } else {
                    if (msg.what == 124) {
                        String text = (String) msg.obj;
                        textView.setText(text + StringCrypt.decrypt(""));
                        // One particular progress value shows a fixed text instead of the
                        // percentage.
                        if (text.equals(StringCrypt.decrypt(""))) {
                            textView.setText(StringCrypt.decrypt(""));
                        } else {
                            textView.setText(text + StringCrypt.decrypt(""));
                            try {
                                // Waiting handlers are cast to ProgressHandler; any exception
                                // while relaying progress to them is ignored.
                                Vector<Handler> handlers = loadingQueues.get(url);
                                if (handlers != null) {
                                    for (Handler h : handlers) {
                                        ((ProgressHandler)h).updateText(text);
                                    }
                                }
                            } catch (Exception e) {}
                        }
                    } else if (msg.what != 111) {
                        // The only other code sent is 125, so this branch runs when the cached
                        // file is ready.
                        videoView.setDataSource(localPath);
                        videoView.play();
                        textView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
