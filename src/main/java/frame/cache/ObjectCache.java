/*
 * Two-level cache: a static in-memory map sits in front of a shared DiskCache opened at class
 * load. get checks memory, then disk, and copies disk hits into memory, while remove clears both.
 * putAsync hands each PutTask to a single background thread, so tasks run in the order they were
 * submitted.
 */
package frame.cache;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.base.FrameApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ObjectCache<T>
{
  public static Map<String, Object> memoryCache = new ConcurrentHashMap();
  public static DiskCache diskCache = DiskCache.open(cacheDir());
  private static ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Uses FrameApplication.externalDir when the external files directory is available; otherwise it
   * uses a subfolder of the internal cache, created if missing.
   */
  private static File cacheDir()
  {
    File dir;
    if (FrameApplication.getInstance().getExternalFilesDir(null) != null)
    {
      dir = new File(FrameApplication.externalDir);
    }
    else
    {
      dir = new File(FrameApplication.getInstance().getCacheDir(), StringCrypt.decrypt(""));
      if (!dir.exists())
        dir.mkdirs();
    }
    return dir;
  }

  public static void remove(String key)
  {
    if (memoryCache.containsKey(key))
      memoryCache.remove(key);
    diskCache.remove(key);
  }

  public static void putAsync(String key, Object value)
  {
    executor.execute(new PutTask(key, value));
  }

  public T get(String key)
  {
    Object value;
    // A null or empty key returns null without touching either cache.
    if (TextUtils.isEmpty(key))
    {
      value = null;
      return (T) value;
    }
    value = memoryCache.get(key);
    if (value != null)
      return (T) value;
    value = diskCache.getObject(key);
    // ConcurrentHashMap rejects null values, so only successful disk reads are copied into memory.
    if (value != null)
      memoryCache.put(key, value);
    return (T) value;
  }
}
