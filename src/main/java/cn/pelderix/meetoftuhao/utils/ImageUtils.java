/*
 * Blurs a bitmap by running a sliding-window box blur three times, once along rows and then along
 * columns on each pass. blur copies pixels into int arrays and passes them through boxBlur. index
 * maps a line and a position to an array slot, and clamp repeats edge pixels past the borders.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

/**
 * 图片处理：模糊
 */
public class ImageUtils {

    /**
     * 模糊图片（三次盒式模糊，近似高斯模糊）
     *
     * @param bitmap 原图
     * @param radius 模糊半径
     * @param canReuseInBitmap 为true时直接在原图上修改，否则在副本上修改
     * @return 模糊后的图片
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        // The input is changed in place only when the caller allows it and the bitmap is mutable.
        // Otherwise a mutable copy is made, and ARGB_8888 is used when the bitmap reports no
        // config.
        Bitmap target = canReuseInBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), true);
        // A radius below 1 returns the target unblurred, which is still a copy unless in-place
        // reuse applied.
        if (radius < 1) {
            return target;
        }
        int w = target.getWidth();
        int h = target.getHeight();
        // Two full-size int arrays are needed because each pass reads one array and writes the
        // other.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pixels into buffer and then columns from buffer back into
        // pixels, so after three passes the result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }

    /** 一维盒式模糊：horizontal为true时按行，否则按列 */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Every output averages 2*radius+1 samples. Radius 2 gives a window of 5.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // The first window is centred on position 0. Positions before the start clamp to 0, so
            // with radius 1 the first sum is in[0]+in[0]+in[1].
            for (int i = -radius; i <= radius; i++) {
                int c = in[index(line, clamp(i, length), w, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the window sum divided by the window and truncated. Red values
                // 0, 255, 0 with radius 1 give 85 at the middle pixel.
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Moving the window right adds the sample at i+radius+1 and drops the one at
                // i-radius. The sum is then correct for i+1 without adding up all samples again.
                int add = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                int remove = in[index(line, clamp(i - radius, length), w, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Rows are stored one after another, so horizontal lines step by 1 and vertical lines step
        // by w. In a 10-wide image, column 3, row 2 is slot 23.
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int length) {
        // Clamping to the first and last index makes the blur repeat the edge pixel instead of
        // reading past the line.
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }
}
