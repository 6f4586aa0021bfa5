/*
 * Loads video thumbnails off the main thread and shows them in ImageViews. A shared LruCache keyed
 * by the caller's key is checked first. On a miss, a new thread grabs a frame, optionally scales
 * it, caches it and posts it back to the main thread. pending records the last key requested for
 * each view, so a result that arrives after the view was reused for another key is dropped.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 视频缩略图加载：后台取视频的一帧，缓存后显示到控件上
 */
public class VideoThumbLoader {

    /**
     * The budget is 4 MB, counted in bytes through getByteCount. For example, a 512x384 ARGB_8888
     * bitmap is 786432 bytes, so about five such thumbnails fit.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** 控件当前要显示的缩略图，列表复用控件时旧的结果不再显示 */
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    /**
     * Used to touch views only on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String videoPath;
    /**
     * The cache key, kept separate from videoPath; two loaders with the same key share one cache
     * entry even if their paths differ.
     */
    private final String key;

    public VideoThumbLoader(String videoPath, String key) {
        this.videoPath = videoPath;
        this.key = key;
    }

    public void loadInto(ImageView view, int defaultResId) {
        load(view, defaultResId, 0, 0);
    }

    /**
     * Both loadInto and display load at the original size.
     */
    public void display(ImageView view, int defaultResId) {
        load(view, defaultResId, 0, 0);
    }

    /**
     * @param defaultResId 加载前显示的图片，小于等于0时不显示
     * @param width 缩略图宽度，小于等于0时用原尺寸
     * @param height 缩略图高度
     */
    public void load(final ImageView view, int defaultResId, final int width, final int height) {
        Bitmap cached = cache.get(key);
        synchronized (pending) {
            // Recorded before the cache-hit return too, so a hit also makes any earlier in-flight
            // result for this view be discarded.
            pending.put(view, key);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (defaultResId > 0) {
            view.setImageResource(defaultResId);
        }
        // Each miss starts its own thread, so two requests for the same uncached key both decode
        // the video.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                // Scales only when both sizes are positive; OPTIONS_RECYCLE_INPUT recycles the
                // unscaled frame.
                if (thumb != null && width > 0 && height > 0) {
                    thumb = ThumbnailUtils.extractThumbnail(thumb, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
                // If no frame could be read, the placeholder stays and nothing is cached.
                if (thumb == null) {
                    return;
                }
                cache.put(key, thumb);
                final Bitmap result = thumb;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            // Skips the result if the view now wants a different key or its entry
                            // is gone.
                            if (!key.equals(pending.get(view))) {
                                return;
                            }
                            pending.remove(view);
                        }
                        view.setImageBitmap(result);
                    }
                });
            }
        }).start();
    }
}
