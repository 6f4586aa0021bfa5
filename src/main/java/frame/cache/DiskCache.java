/*
 * Stores byte arrays and serialized objects as files in one directory, one file per key named from
 * the key's hashCode, with optional expiry. open hands out one DiskCache per directory path and
 * process id, kept in a static map. put writes the file and then calls LruStore.admit to count its
 * size and evict least recently used files. getBytes refreshes the access time through touch, then
 * uses ExpiryHeader to delete expired entries or strip the header, and putObject/getObject add
 * Java serialization on top of put and getBytes.
 */
package frame.cache;

import android.os.Process;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import cn.pelderix.meetoftuhao.StringCrypt;

public class DiskCache
{
  /**
   * Keyed by absolute path plus instanceKey, so a second open on the same directory in the same
   * process returns the first instance with its original limits.
   */
  private static Map<String, DiskCache> instances = new HashMap();
  private LruStore store;

  public static DiskCache open(File dir)
  {
    // The defaults are about 50,000,000 bytes and Integer.MAX_VALUE files, so only the byte limit
    // is effectively in play.
    return open(dir, 50000000L, 2147483647);
  }

  /**
   * maxBytes and maxFiles take effect only when the instance is first created; a later call with
   * other limits gets the cached instance unchanged.
   */
  public static DiskCache open(File dir, long maxBytes, int maxFiles)
  {
    DiskCache cache = instances.get(dir.getAbsoluteFile() + instanceKey());
    if (cache == null)
    {
      cache = new DiskCache(dir, maxBytes, maxFiles);
      instances.put(dir.getAbsolutePath() + instanceKey(), cache);
    }
    return cache;
  }

  private static String instanceKey()
  {
    // Appending the process id keeps instances separate between processes.
    return StringCrypt.decrypt("") + Process.myPid();
  }

  private DiskCache(File dir, long maxBytes, int maxFiles)
  {
    // Throws RuntimeException when the directory is missing and cannot be created.
    if ((!dir.exists()) && (!dir.mkdirs()))
      throw new RuntimeException(StringCrypt.decrypt("") + dir.getAbsolutePath());
    this.store = new LruStore(dir, maxBytes, maxFiles);
  }

  public void put(String key, byte[] data)
  {
    // Keys with the same hashCode map to the same file, so a later put overwrites the earlier
    // entry.
    File file = this.store.fileFor(key);
    FileOutputStream outputStream = null;
    try
    {
      outputStream = new FileOutputStream(file);
      outputStream.write(data);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (outputStream != null)
      {
        try
        {
          outputStream.flush();
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      // Runs in finally, so the file is admitted and counted even when the write threw.
      this.store.admit(file);
    }
  }

  /**
   * Prefixes the data with an ExpiryHeader that records the current time and the lifetime in
   * seconds.
   */
  public void put(String key, byte[] data, int seconds)
  {
    put(key, ExpiryHeader.wrap(seconds, data));
  }

  public byte[] getBytes(String key)
  {
    byte[] data = null;
    boolean expired = false;
    RandomAccessFile file = null;
    try
    {
      // touch refreshes the access time before existence is checked, and it returns the file
      // whether or not it exists.
      File cacheFile = this.store.touch(key);
      if (!cacheFile.exists())
        return null;
      file = new RandomAccessFile(cacheFile, StringCrypt.decrypt(""));
      // The whole file is read into memory, with its length cast to int.
      byte[] content = new byte[(int)file.length()];
      file.read(content);
      // Data with no valid header never counts as expired, and unwrap then returns it unchanged.
      if (ExpiryHeader.isExpired(content))
        expired = true;
      else
        data = ExpiryHeader.unwrap(content);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (file != null)
      {
        try
        {
          file.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    // expired entries are deleted once the file is closed
    if (expired)
      remove(key);
    return data;
  }

  public void putObject(String key, Object value)
  {
    putObject(key, value, -1);
  }

  /**
   * A seconds value of -1 means no expiry, so the plain serialized bytes are stored; any other
   * value is passed on as the lifetime. Serialization failures are printed, and nothing is stored.
   */
  public void putObject(String key, Object value, int seconds)
  {
    ByteArrayOutputStream byteStream = null;
    ObjectOutputStream objectStream = null;
    try
    {
      byteStream = new ByteArrayOutputStream();
      objectStream = new ObjectOutputStream(byteStream);
      objectStream.writeObject(value);
      byte[] data = byteStream.toByteArray();
      if (seconds != -1)
        put(key, data, seconds);
      else
        put(key, data);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        objectStream.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * Returns null when the key is missing, has expired, or holds bytes that cannot be deserialized;
   * exceptions are printed, not thrown.
   */
  public Object getObject(String key)
  {
    byte[] data = getBytes(key);
    Object value = null;
    if (data == null)
      return value;
    ByteArrayInputStream byteStream = null;
    ObjectInputStream objectStream = null;
    try
    {
      byteStream = new ByteArrayInputStream(data);
      objectStream = new ObjectInputStream(byteStream);
      value = objectStream.readObject();
    }
    catch (EOFException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (byteStream != null)
      {
        try
        {
          byteStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (objectStream != null)
      {
        try
        {
          objectStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return value;
  }

  /**
   * Returns false when the file cannot be deleted, for example when the key has no entry, and then
   * leaves the counters unchanged.
   */
  public boolean remove(String key)
  {
    return this.store.deleteEntry(key);
  }

  // Keeps the cache directory within a file count and byte limit, evicting the least recently used files.
  public class LruStore
  {
    /**
     * Holds the last access time for each file, seeded from disk by scanExisting and updated by
     * admit and touch; evictOldest scans it for the smallest time. It is a synchronized map
     * because the scan fills it from a background thread.
     */
    private final Map<File, Long> accessTimes = Collections.synchronizedMap(new HashMap());
    protected File directory;
    private final AtomicInteger fileCount;
    private final int maxFiles;
    private final long maxBytes;
    private final AtomicLong totalBytes;

    private LruStore(File directory, long maxBytes, int maxFiles)
    {
      this.directory = directory;
      this.maxBytes = maxBytes;
      this.maxFiles = maxFiles;
      this.totalBytes = new AtomicLong();
      this.fileCount = new AtomicInteger();
      scanExisting();
    }

    /**
     * Counts existing files and their sizes on a new thread, so fileCount and totalBytes stay at
     * zero until that thread finishes and calls set.
     */
    private void scanExisting()
    {
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          File[] files = DiskCache.LruStore.this.directory.listFiles();
          if (files != null)
          {
            int count = 0;
            int size = 0;
            for (File file : files)
            {
              size = (int)(size + DiskCache.LruStore.this.sizeOf(file));
              DiskCache.LruStore.this.accessTimes.put(file, Long.valueOf(file.lastModified()));
              count++;
            }
            DiskCache.LruStore.this.totalBytes.set(size);
            DiskCache.LruStore.this.fileCount.set(count);
          }
        }
      }).start();
    }

    /**
     * First evicts until one more file fits under maxFiles, then evicts the oldest files until
     * total plus size fits maxBytes. For example, with maxBytes 100, total 90 and a new file of
     * 30, it evicts until total is 70 or less. Last, it adds the size and stamps the file and its
     * map entry with the current time, making it the newest.
     */
    private void admit(File file)
    {
      int count = this.fileCount.get();
      while (count + 1 > this.maxFiles)
      {
        long freed = evictOldest();
        this.totalBytes.addAndGet(-freed);
        count = this.fileCount.addAndGet(-1);
      }
      this.fileCount.addAndGet(1);
      long size = sizeOf(file);
      while (true)
      {
        long total = this.totalBytes.get();
        // The isEmpty check ends the loop once there is nothing left to evict, so a single file
        // larger than maxBytes is still kept.
        if (total + size <= this.maxBytes || this.accessTimes.isEmpty())
          break;
        this.totalBytes.addAndGet(-evictOldest());
      }
      this.totalBytes.addAndGet(size);
      Long now = Long.valueOf(System.currentTimeMillis());
      file.setLastModified(now.longValue());
      this.accessTimes.put(file, now);
    }

    private File touch(String key)
    {
      File file = fileFor(key);
      Long now = Long.valueOf(System.currentTimeMillis());
      file.setLastModified(now.longValue());
      if (file.exists())
        this.accessTimes.put(file, now);
      return file;
    }

    private File fileFor(String key)
    {
      // The file name is the decimal hashCode, which can be negative, such as -12345.
      return new File(this.directory, key.hashCode() + "");
    }

    private boolean deleteEntry(String key)
    {
      File file = fileFor(key);
      long size = sizeOf(file);
      if (!file.delete())
        return false;
      this.accessTimes.remove(file);
      this.totalBytes.addAndGet(-size);
      this.fileCount.addAndGet(-1);
      return true;
    }

    /**
     * Scans linearly for the smallest access time while holding the map's own lock, which
     * iterating a synchronized map requires. It returns the size read before deletion so callers
     * can subtract it, and drops the map entry when the file was deleted or is already gone.
     */
    private long evictOldest()
    {
      if (this.accessTimes.isEmpty())
        return 0L;
      Set<Map.Entry<File, Long>> entries = this.accessTimes.entrySet();
      File oldestFile;
      synchronized (this.accessTimes)
      {
        oldestFile = null;
        Long oldestTime = null;
        for (Map.Entry<File, Long> entry : entries)
        {
          if (oldestFile == null)
          {
            oldestFile = entry.getKey();
            oldestTime = entry.getValue();
            continue;
          }
          Long time = entry.getValue();
          if (time.longValue() < oldestTime.longValue())
          {
            oldestFile = entry.getKey();
            oldestTime = time;
          }
        }
      }
      long size = sizeOf(oldestFile);
      if (oldestFile.delete() || !oldestFile.exists())
        this.accessTimes.remove(oldestFile);
      return size;
    }

    private long sizeOf(File file)
    {
      return file.length();
    }
  }

  // Header format: 13-digit save time, a separator, lifetime in seconds and a space before the payload.
  private static class ExpiryHeader
  {
    /**
     * Returns true only when a well-formed header's save time plus its lifetime has passed. For
     * example, a save at 1,000,000 ms with 60 seconds expires after 1,060,000 ms, and the loop
     * first strips the padding prefix that header prepends before parsing.
     */
    private static boolean isExpired(byte[] data)
    {
      String[] parts = parseHeader(data);
      if ((parts != null) && (parts.length == 2))
      {
        String savedTime = parts[0];
        while (true)
        {
          if (!savedTime.startsWith(StringCrypt.decrypt("")))
          {
            long savedAt = Long.valueOf(savedTime).longValue();
            long seconds = Long.valueOf(parts[1]).longValue();
            if (System.currentTimeMillis() <= savedAt + 1000L * seconds)
              break;
            return true;
          }
          savedTime = savedTime.substring(1, savedTime.length());
        }
      }
      return false;
    }

    private static byte[] wrap(int seconds, byte[] data)
    {
      byte[] headerBytes = header(seconds).getBytes();
      byte[] result = new byte[data.length + headerBytes.length];
      System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
      System.arraycopy(data, 0, result, headerBytes.length, data.length);
      return result;
    }

    private static byte[] unwrap(byte[] data)
    {
      // Drops everything up to and including the first space.
      if (hasHeader(data))
        data = copyRange(data, 1 + indexOf(data, ' '), data.length);
      return data;
    }

    private static boolean hasHeader(byte[] data)
    {
      // A header is recognized only when there are more than 15 bytes, byte 13 is 45 (ASCII '-')
      // and the first space falls after index 14.
      return (data != null) && (data.length > 15) && (data[13] == 45) && (indexOf(data, ' ') > 14);
    }

    private static String[] parseHeader(byte[] data)
    {
      if (hasHeader(data))
        return new String[] { new String(copyRange(data, 0, 13)), new String(copyRange(data, 14, indexOf(data, ' '))) };
      return null;
    }

    /**
     * Returns the first index of target, or -1, comparing each byte with the char.
     */
    private static int indexOf(byte[] data, char target)
    {
      int i = 0;
      while (true)
      {
        if (i >= data.length)
          return -1;
        if (data[i] == target)
          break;
        i++;
      }
      return i;
    }

    /**
     * Throws when to is less than from; if data ends before to, the tail of the result stays
     * zero-filled.
     */
    private static byte[] copyRange(byte[] data, int from, int to)
    {
      int length = to - from;
      if (length < 0)
        throw new IllegalArgumentException(from + StringCrypt.decrypt("") + to);
      byte[] result = new byte[length];
      System.arraycopy(data, from, result, 0, Math.min(data.length - from, length));
      return result;
    }

    private static String header(int seconds)
    {
      String time;
      // Left-pads the current milliseconds to at least 13 characters, matching the fixed
      // 13-character save time that parseHeader reads.
      for (time = System.currentTimeMillis() + ""; time.length() < 13; time = StringCrypt.decrypt("") + time);
      return time + StringCrypt.decrypt("") + seconds + " ";
    }
  }
}
