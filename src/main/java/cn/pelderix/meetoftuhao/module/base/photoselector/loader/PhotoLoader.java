/*
 * Runs MediaQuery lookups off the main thread and hands the lists to the selector's callbacks on
 * the main thread through a main-looper Handler. Each call starts its own thread, so overlapping
 * calls deliver in whatever order their queries finish.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.query.MediaQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity.AlbumCallback;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity.PhotosCallback;

import java.util.List;

/**
 * 在后台线程查询相册，结果在主线程交给回调
 */
public class PhotoLoader {

    private final MediaQuery query;
    /**
     * Bound to the main looper, so callbacks run on the UI thread no matter which thread posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PhotoLoader(Context context) {
        query = new MediaQuery(context);
    }

    /** 全部照片 */
    public void getAllPhotos(final PhotosCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs on the worker thread; only the delivery is posted.
                deliver(query.loadPhotos(), callback);
            }
        }).start();
    }

    /** 一个文件夹里的照片 */
    public void getAlbumPhotos(final String name, final PhotosCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(query.loadPhotosIn(name), callback);
            }
        }).start();
    }

    /** 文件夹列表，第一项为全部照片 */
    public void getAlbums(final AlbumCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Albums use their own callback type, so they are posted directly instead of
                // through deliver.
                final List<Album> albums = query.loadAlbums();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumsLoaded(albums);
                    }
                });
            }
        }).start();
    }

    /**
     * Shared by both photo loaders; the final parameters let the posted task capture them.
     */
    private void deliver(final List<PhotoModel> photos, final PhotosCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPhotosLoaded(photos);
            }
        });
    }
}
