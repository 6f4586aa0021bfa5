/*
 * Builds and caches one Fresco ImagePipelineConfig and creates DraweeControllers for image views.
 * getPipeline creates the config lazily, with a bitmap memory cache of a quarter of the heap and a
 * size-limited disk cache. The disk cache sits under external files, or under the internal cache
 * dir when external storage is unavailable. createController builds a resized, auto-rotated
 * request for one view.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringCrypt;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageHelper {
    //通过MaxMemory得到当前虚拟机的最大运行内存数，
    //取其四分之一作为内存缓存的大小
    private static final int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory() ;
    /**
     * For example, a 256 MiB heap makes maxMemory report 268,435,456 bytes, so this cache gets
     * 67,108,864.
     */
    public static final int memoryCacheSize = maxMemoryBytes / 4;
    private static final String diskCacheName = StringCrypt.decrypt("");

    private static ImagePipelineConfig pipeline;

    /**
     * The config is created on the first call; later calls return that same config regardless of
     * which context they pass.
     */
    public static ImagePipelineConfig getPipeline(Context context) {
        if (pipeline == null) {
            pipeline = createPipeline(context);
        }
        return pipeline;
    }

    private static ImagePipelineConfig createPipeline(Context context) {
        // Caps both the bitmap cache and its eviction queue at memoryCacheSize bytes, while
        // leaving entry counts and per-entry size unbounded. The supplier returns the same params
        // object on every query, so these limits never change at runtime.
        final MemoryCacheParams memoryParams = new MemoryCacheParams(memoryCacheSize, Integer.MAX_VALUE, memoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        Supplier<MemoryCacheParams> paramsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return getMemoryParams();
            }

            public MemoryCacheParams getMemoryParams() {
                return memoryParams;
            }
        };

        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to the app's internal cache directory.
        File fileCacheDir = context.getExternalFilesDir(null);
        if (fileCacheDir == null) fileCacheDir = context.getApplicationContext().getCacheDir();

        // Disk limits: 104857600 bytes is 100 MiB normally, 41943040 is 40 MiB when disk space is
        // low, and 10485760 is 10 MiB when it is very low.
        final DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(fileCacheDir)
                .setBaseDirectoryName(diskCacheName)
                .setMaxCacheSize(104857600L)
                .setMaxCacheSizeOnLowDiskSpace(41943040L)
                .setMaxCacheSizeOnVeryLowDiskSpace(10485760L)
                .build();

        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(paramsSupplier)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }

    /**
     * width and height go into ResizeOptions so Fresco downsamples while decoding. Passing the
     * view's current controller lets Fresco reuse it instead of allocating a new one. The view
     * must not be null, since its getController is called.
     */
    public static DraweeController createController(final SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .setAutoRotateEnabled(true)
                .build();

        return Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(request)
                .build();
    }

}
