/*
 * Each load starts a BackgroundTask that fetches and decodes off the main thread, then posts the
 * bitmap to the view through a main-looper Handler. fetch downloads only when the cache file is
 * missing. It writes into a .tmp sibling and renames it only after the whole body is copied.
 * Decoding goes through BitmapUtils.decodeFile, which samples by powers of two toward the asked
 * width.
 */
package frame.imageutil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import frame.base.BackgroundTask;
import frame.base.FrameApplication;
import frame.cache.HashUtil;
import frame.cache.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from its URL into an ImageView: the file is downloaded once into the cache folder
 * (named after the key, or the URL when there is no key), decoded at the asked width in the
 * background and shown on the main thread.
 */
public class ImageTask {
    protected String url;
    protected String key;
    /**
     * Fallback width used when load gets zero or less; zero here means the image is decoded at
     * full size.
     */
    protected int size;

    public ImageTask(String url, String key, int size) {
        this.url = url;
        this.key = key;
        this.size = size;
    }

    public void display(ImageView view, int defaultRes, int width) {
        // Zero keeps whatever the view shows now.
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        load(view, width);
    }

    public void display(ImageView view, int width) {
        load(view, width);
    }

    public void load(final ImageView view, final int width) {
        new BackgroundTask() {
            @Override
            public void run() {
                // Example: load(view, 0) on a task built with size 200 decodes toward 200 pixels
                // wide.
                final Bitmap bitmap = fetch(width > 0 ? width : size);
                // When no bitmap comes back, the view keeps what it had, such as the default image
                // set by display.
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }.start();
    }

    private Bitmap fetch(int width) {
        if (url == null || url.length() == 0) {
            return null;
        }
        // The name is the hash of the key, or of the URL when the key is null. Tasks sharing a key
        // therefore share one file, even when their URLs differ.
        File file = new File(FrameApplication.getInstance().getCacheDir(), HashUtil.hash(key != null ? key : url));
        if (!file.exists()) {
            File tmp = new File(file.getPath() + ".tmp");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                // Any status other than 200 returns no image and creates no file.
                if (conn.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                tmp.renameTo(file);
            } catch (Exception e) {
                Logger.log(ImageTask.class.getSimpleName(), url + " " + e);
                // The partial .tmp file is deleted, so the next load tries the download again.
                tmp.delete();
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // On a cache hit the network is skipped. decodeFile returns null when the file cannot be
        // read as an image.
        return BitmapUtils.decodeFile(file, width);
    }
}
