/*
 * Decodes bitmaps scaled down toward a target size, either from Fresco's main disk cache entry for
 * a URL or from a file path, and loads app resources by name. Every method returns null on
 * failure. Exceptions are logged, and any other Throwable, such as an OutOfMemoryError, is
 * swallowed by the outer catch.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

import cn.pelderix.meetoftuhao.StringCrypt;
import frame.cache.Logger;

public class BitmapUtils {
    private static final String logTag = BitmapUtils.class.getSimpleName();

	/**
	 * The cache entry is looked up by a SimpleCacheKey of the URL string and cast to
	 * FileBinaryResource. When no entry exists, getResource yields null and the getFile call
	 * throws; that exception is logged and null is returned.
	 */
	public static Bitmap loadScaledBitmapFromCache(String url, int dstWidth, int dstHeight) {
		Bitmap bitmap = null;
        try {
            try {
                File localFile = ((com.facebook.binaryresource.FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new com.facebook.cache.common.SimpleCacheKey(url.toString()))).getFile();
                if (localFile != null && localFile.exists()) {
                    bitmap = decodeScaledBitmap(localFile.getPath(), dstWidth, dstHeight);
                }
            } catch (Exception e) {
                Logger.log(logTag, e.toString());
            }
        } catch (Throwable t) {
            // errors such as OutOfMemoryError are ignored
        }
		return bitmap;
	}

    /**
     * Decodes in two passes. The first pass only fills outWidth and outHeight. The second decodes
     * with inSampleSize set to the smaller of the integer width and height ratios, at least 1. A
     * dstWidth or dstHeight of 0 throws ArithmeticException, which is logged and leaves null,
     * because the bounds-only pass returns no bitmap.
     */
    public static Bitmap decodeScaledBitmap(String path, int dstWidth, int dstHeight) {
        Bitmap photo = null;
        try {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                photo = BitmapFactory.decodeFile(path, options);

                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;

                // Example: a 4000x3000 image for a 1000x1000 target gives min(4, 3) = 3.
                // BitmapFactory rounds inSampleSize down to a power of two, so 2 is applied.
                int ratio = Math.min((imageWidth / dstWidth), (imageHeight / dstHeight));
                options.inSampleSize = ratio > 0 ? ratio : 1;
                options.inJustDecodeBounds = false;
                photo = BitmapFactory.decodeFile(path, options);
            } catch (Exception e) {
                Logger.log(logTag, e.toString());
            }
        } catch (Throwable t) {
            // errors such as OutOfMemoryError are ignored
        }
        return photo;
    }

    /**
     * An unknown name makes getIdentifier return 0; decodeResource then produces no bitmap, and
     * null is returned.
     */
    public static Bitmap loadResourceBitmap(String resourceName, Context context) {
        Context ctx = context.getApplicationContext();
        Bitmap bmp = null;
        try {
            try {
                int resID = context.getResources().getIdentifier(resourceName, StringCrypt.decrypt(""), ctx.getPackageName());
                bmp = BitmapFactory.decodeResource(context.getResources(), resID);
            } catch (Exception e) {
                Logger.log(logTag, e.toString());
            }
        } catch (Throwable t) {
            // errors such as OutOfMemoryError are ignored
        }
        return bmp;
    }
}
