package frame.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {
    // scales the bitmap down to fit inside width x height, keeping its proportions
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    // the image's size without decoding it; null when the file is no image
    public static BitmapFactory.Options readBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return options;
    }

    public static Bitmap loadBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    // decodes the file sampled down so that its width is not much above maxWidth
    public static Bitmap decodeFile(File file, int maxWidth) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = readBitmapOptions(file.getAbsolutePath());
        if (options == null) {
            return null;
        }
        int sample = 1;
        while (maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
