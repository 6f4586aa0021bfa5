/*
 * Wraps one named SharedPreferences file for reading and writing booleans, ints, longs and
 * strings. Two families of methods open the same file by the same PREFS_NAME: one takes a caller's
 * Context, the other uses the FrameApplication instance, so a value written through either family
 * is read back by the other. Every write opens the file, applies one edit and commits it, and
 * every read supplies a default that is returned when the key is absent. The numbered and renamed
 * getters, contains2 and remove2 only forward to the base methods.
 */
package frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.base.FrameApplication;

/**
 * SharedPreference持久化
 */
public class PrefsHelper {
    /**
     * Name of the preferences file behind every method below; it is computed once when the class
     * loads, so all reads and writes target the same file.
     */
    private static String PREFS_NAME = StringCrypt.decrypt("");

    /**
     * 保存数据
     */
    public static void putBoolean(Context context, String key, boolean value) {
        // The file is opened in MODE_PRIVATE on each call; commit, unlike apply, blocks until the
        // file is written, so a caller on the main thread waits for disk.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 获取值
     */
    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    /**
     * The caller's default is returned only when the key is absent, so a stored false still reads
     * as false even with a true default.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 保存数据
     */
    public static void putString(String key, String value) {
        // Uses the application instance instead of a passed Context, so it can be called from code
        // that holds no Context.
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 获取值
     */
    public static int getInt(String key) {
        // A missing key reads as 0.
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, def);
    }

    public static String getString(String key) {
        // A missing key returns null, so callers must null-check the result.
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false, the same as the Context-taking overload.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static long getLong(String key) {
        // The int literal 0 widens to 0L; a missing key reads as 0.
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Same result as getBoolean(key): false for a missing key.
     */
    public static boolean getBoolean2(String key) {
        return getBoolean(key);
    }

    public static boolean getBoolean3(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static boolean getFlag(String key) {
        return getBoolean(key);
    }

    /**
     * Pure alias; like the other numbered getters it adds no behaviour of its own.
     */
    public static int getInt2(String key, int def) {
        return getInt(key, def);
    }

    public static int getInt3(String key) {
        return getInt(key);
    }

    public static long getLong2(String key) {
        return getLong(key);
    }

    public static long getLong3(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public static String getString2(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static String getString3(String key) {
        return getString(key);
    }

    public static boolean contains2(String key) {
        return contains(key);
    }

    /**
     * Forwards to remove, so it also commits at once.
     */
    public static void remove2(String key) {
        remove(key);
    }

    /**
     * 判断是否存在
     */
    public static boolean contains(String key) {
        // Tells a stored false, 0 or null apart from an absent key, which the getters with
        // defaults cannot.
        FrameApplication app = FrameApplication.getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    /**
     * 移除key
     */
    public static void remove(String key) {
        FrameApplication app = FrameApplication.getInstance();
        // Removes the key and commits in one chained call; removing a key that is not present is
        // not an error.
        app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
