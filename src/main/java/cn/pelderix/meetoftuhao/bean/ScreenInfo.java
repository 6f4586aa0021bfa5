/*
 * Public-field screen and device metrics with a dp-to-pixel helper that dp, toPx and dipToPx all
 * call.
 */
package cn.pelderix.meetoftuhao.bean;

public class ScreenInfo {
    public int width;
    public int height;
    public int screenWidth;
    public int screenHeight;
    public int displayWidth;
    public float dp;
    public String channel;
    public String deviceId;
    public String id;
    public int imageSizeLimit = 1280;
    public int maxImageSize = 1280;
    public int maxBitmapSize = 4096;
    public int maxSize = 4096;

    public int dpToPx(int value) {
        // Adds 0.5 and then truncates, which rounds non-negative results: with dp 1.5 and value 3,
        // 4.5 + 0.5 gives 5.
        return (int) (value * dp + 0.5f);
    }

    public int dp(int value) {
        return dpToPx(value);
    }

    public int toPx(int value) {
        return dpToPx(value);
    }

    public int dipToPx(int value) {
        return dpToPx(value);
    }
}
