/*
 * Measures and clears a fixed set of five storage locations the app writes to: three directories
 * whose paths come from MyApplication, one folder under external storage, and the cache directory
 * returned by StorageUtils. getCacheSize sums directorySize over each location and turns the byte
 * total into a readable string through formatSize. clearCache walks the same five locations in the
 * same order through deleteRecursive.
 */
package frame.cache;

import android.content.Context;
import android.os.Environment;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager
{
  /**
   * Recursively adds the lengths of all files below dir. A missing or unreadable directory makes
   * listFiles return null, which adds 0 instead of failing, and any exception is printed with the
   * partial total returned.
   */
  public static long directorySize(File dir)
  {
    long size = 0L;
    try
    {
      File[] files = dir.listFiles();
      if (files != null)
        for (int i = 0; i < files.length; i++)
          if (files[i].isDirectory())
            size += directorySize(files[i]);
          else
            size += files[i].length();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return size;
  }

  /**
   * Divides by 1024 at each step and stops at the first unit whose value is below 1. For example,
   * 3,145,728 bytes gives 3072 KB, then 3 MB, so it prints 3.00 with the MB suffix. Scale 2 with
   * rounding mode 4 is HALF_UP, and under 1024 bytes a fixed string with no number is returned.
   */
  public static String formatSize(double bytes)
  {
    double kilobytes = bytes / 1024.0D;
    if (kilobytes < 1.0D)
      return StringCrypt.decrypt("");
    double megabytes = kilobytes / 1024.0D;
    if (megabytes < 1.0D)
      return new BigDecimal(Double.toString(kilobytes)).setScale(2, 4).toPlainString() + StringCrypt.decrypt("");
    double gigabytes = megabytes / 1024.0D;
    if (gigabytes < 1.0D)
      return new BigDecimal(Double.toString(megabytes)).setScale(2, 4).toPlainString() + StringCrypt.decrypt("");
    double terabytes = gigabytes / 1024.0D;
    if (terabytes < 1.0D)
      return new BigDecimal(Double.toString(gigabytes)).setScale(2, 4).toPlainString() + StringCrypt.decrypt("");
    return new BigDecimal(terabytes).setScale(2, 4).toPlainString() + StringCrypt.decrypt("");
  }

  public static String getCacheSize(Context context)
    throws Exception
  {
    long filesSize = directorySize(new File(MyApplication.externalFilesPath));
    long mediaSize = directorySize(new File(MyApplication.externalMediaPath));
    long dataSize = directorySize(new File(MyApplication.externalDataPath));
    long storageSize = directorySize(new File(Environment.getExternalStorageDirectory() + File.separator + StringCrypt.decrypt("")));
    // The true argument asks StorageUtils to prefer the external cache directory when it can use
    // one.
    long imageCacheSize = directorySize(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, true));
    return formatSize(filesSize + mediaSize + dataSize + storageSize + imageCacheSize);
  }

  /**
   * An exception from any one location stops the remaining deletions and is only printed, so later
   * locations may be left in place.
   */
  public static void clearCache(Context context)
  {
    try
    {
      deleteRecursive(new File(MyApplication.externalFilesPath));
      deleteRecursive(new File(MyApplication.externalMediaPath));
      deleteRecursive(new File(MyApplication.externalDataPath));
      deleteRecursive(new File(Environment.getExternalStorageDirectory() + File.separator + StringCrypt.decrypt("")));
      deleteRecursive(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, true));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Deletes depth-first, removing children before their parent. The first child that fails to
   * delete stops the walk and returns false, which leaves that directory in place, while a plain
   * file is deleted directly.
   */
  private static boolean deleteRecursive(File file)
  {
    if ((file != null) && (file.isDirectory()))
    {
      String[] children = file.list();
      for (int i = 0; ; i++)
      {
        if (i >= children.length)
          return file.delete();
        if (!deleteRecursive(new File(file, children[i])))
          return false;
      }
    }
    return file.delete();
  }
}
