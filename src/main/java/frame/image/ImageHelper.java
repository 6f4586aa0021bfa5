package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringCrypt;

import com.facebook.cache.disk.b;
import com.facebook.common.internal.i;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.q;
import com.facebook.imagepipeline.common.c;
import com.facebook.imagepipeline.d.h;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageHelper {
    //通过MaxMemory得到当前虚拟机的最大运行内存数，
    //取其四分之一作为内存缓存的大小
    private static final int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory() ;
    public static final int memoryCacheSize = maxMemoryBytes / 4;
    private static final String diskCacheName = StringCrypt.decrypt("");

    private static h pipeline;

    public static h getPipeline(Context context) {
        if (pipeline == null) {
            pipeline = createPipeline(context);
        }
        return pipeline;
    }

    private static h createPipeline(Context context) {
        final q memoryParams = new q(memoryCacheSize, Integer.MAX_VALUE, memoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        i<q> paramsSupplier = new i<q>() {
            @Override
            public q b() {
                return getMemoryParams();
            }

            public q getMemoryParams() {
                return memoryParams;
            }
        };

        File fileCacheDir = context.getExternalFilesDir(null);
        if (fileCacheDir == null) fileCacheDir = context.getApplicationContext().getCacheDir();

        final b diskCacheConfig = b.a(context)
                .a(fileCacheDir)
                .a(diskCacheName)
                .a(104857600L)
                .b(41943040L)
                .c(10485760L)
                .a();

        return h.a(context)
                .a(paramsSupplier)
                .a(diskCacheConfig)
                .b();
    }

    public static com.facebook.drawee.c.a createController(final SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.a(uri)
                .a(new c(width, height))
                .a(true)
                .l();

        return com.facebook.drawee.backends.pipeline.a.a()
                .a(simpleDraweeView.getController())
                .b(request)
                .j();
    }

}
