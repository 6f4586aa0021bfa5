/*
 * Static file helpers: getPath turns a Uri into a filesystem path, choosing its route by scheme
 * and SDK level. The other methods read a stream into text, delete a directory and its direct
 * children, and copy one file to another in chunks. Apart from the public path field they keep no
 * state.
 */
package frame.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringCrypt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class FileUtils
{
  public static String externalStoragePath = Environment.getExternalStorageDirectory() + StringCrypt.decrypt("");

  /**
   * Returns null for a null Uri, an unmatched scheme or an empty cursor. For the first scheme,
   * below API 19 and for non-document Uris it queries the Uri itself and reads one column, while
   * for document Uris on API 19 and up it looks up the part of the document id after the separator
   * in MediaStore images. On each query route and on the second-scheme route, a prefix is added
   * when the storage directory starts with one string and the path does not.
   */
  public static String getPath(Context context, Uri uri)
    throws IllegalArgumentException
  {
    String path = null;
    File storageDir = new File(Environment.getExternalStorageDirectory()+"");
    if (uri != null)
    {
      if (uri.getScheme().toString().compareTo(StringCrypt.decrypt("")) == 0)
      {
        if (Build.VERSION.SDK_INT < 19)
        {
          Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            String columnPath = cursor.getString(cursor.getColumnIndexOrThrow(StringCrypt.decrypt("")));
            if ((storageDir.getAbsolutePath().startsWith(StringCrypt.decrypt(""))) && (!columnPath.startsWith(StringCrypt.decrypt(""))))
              columnPath = StringCrypt.decrypt("") + columnPath;
            path = columnPath;
            cursor.close();
          }
        }
        else if (DocumentsContract.isDocumentUri(context, uri))
        {
          String documentId = DocumentsContract.getDocumentId(uri);
          // Requires the document id to contain the separator; otherwise index 1 throws
          // ArrayIndexOutOfBoundsException.
          String id = documentId.split(StringCrypt.decrypt(""))[1];
          String[] projection = { StringCrypt.decrypt("") };
          String selection = StringCrypt.decrypt("");
          String[] selectionArgs = new String[1];
          selectionArgs[0] = id;
          Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
          int columnIndex = cursor.getColumnIndex(projection[0]);
          if (cursor.moveToFirst())
            path = cursor.getString(columnIndex);
          cursor.close();
        }
        else
        {
          Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            String columnPath = cursor.getString(cursor.getColumnIndexOrThrow(StringCrypt.decrypt("")));
            if ((storageDir.getAbsolutePath().startsWith(StringCrypt.decrypt(""))) && (!columnPath.startsWith(StringCrypt.decrypt(""))))
              columnPath = StringCrypt.decrypt("") + columnPath;
            path = columnPath;
            cursor.close();
          }
        }
      }
      else
      {
        if (uri.getScheme().compareTo(StringCrypt.decrypt("")) == 0)
        {
          // replace removes every occurrence of the pattern from the Uri string, not only a
          // leading one.
          String filePath = uri.toString().replace(StringCrypt.decrypt(""), "");
          if ((storageDir.getAbsolutePath().startsWith(StringCrypt.decrypt(""))) && (!filePath.startsWith(StringCrypt.decrypt(""))))
            filePath = StringCrypt.decrypt("") + filePath;
          path = filePath;
        }
      }
    }
    return path;
  }

  /**
   * Lines are appended with nothing between them, so the line breaks are lost.
   */
  public static String readStream(InputStream inputStream)
  {
    StringBuffer buffer = new StringBuffer();
    Scanner scanner = new Scanner(inputStream);
    while (scanner.hasNextLine())
    {
      String line = scanner.nextLine();
      buffer.append("" + line);
    }
    return buffer.toString();
  }

  /**
   * Deletes only the direct children and then the directory. A non-empty subdirectory's delete
   * returns false and is ignored, and the directory's own delete then fails as well.
   */
  public static void deleteDir(String dirPath)
  {
    File dir = new File(dirPath);
    if ((dir.exists()) && (dir.isDirectory()))
    {
      File[] files = dir.listFiles();
      int count = files.length;
      for (int j = 0; ; j++)
      {
        if (j >= count)
        {
          dir.delete();
          return;
        }
        files[j].delete();
      }
    }
  }

  /**
   * Copies in 5120-byte chunks, creating or truncating target. Both streams are closed in finally,
   * input first, and IOExceptions propagate to the caller.
   */
  public static void copyFile(File source, File target)
    throws IOException
  {
    BufferedOutputStream outputStream = null;
    BufferedInputStream inputStream = null;
    try
    {
      inputStream = new BufferedInputStream(new FileInputStream(source));
      outputStream = new BufferedOutputStream(new FileOutputStream(target));
      byte[] buffer = new byte[5120];
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
          break;
        outputStream.write(buffer, 0, read);
      }
      outputStream.flush();
    }
    finally
    {
      if (inputStream != null)
        inputStream.close();
      if (outputStream != null)
        outputStream.close();
    }
  }
}
