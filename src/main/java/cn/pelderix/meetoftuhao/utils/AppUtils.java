/*
 * Helpers for installed packages, APK files and the system DownloadManager. They check for and
 * launch packages, read an archive's package name, enqueue a download into the public Downloads
 * folder, and resolve a successful download id to its local File. Two static lists also record
 * local file paths as pending or finished. These lists are shared by the whole process and live
 * only as long as the process does.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.pelderix.meetoftuhao.StringCrypt;

public class AppUtils {
    /**
     * getPackageInfo throws NameNotFoundException for an unknown package. That exception is logged
     * and turned into false; flag 0 requests no extra package details.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When the package has no launcher entry, the launch intent is null and nothing is started.
     */
    public static void launchPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Any exception, including a null File causing a NullPointerException, is reported as false.
     */
    public static boolean fileExists(File f) {
        try {
            if (f.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the package manager can parse the file as an APK. A null parse result gives false,
     * and so does any exception.
     */
    public static boolean isApkArchive(Context context, String archiveFilePath) {
        try {
            if (context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES) != null) {

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * These lists are kept duplicate-free by the add methods below, so each behaves like a set of
     * local file paths. A path can be in both lists at once.
     */
    private static List<String> pendingUrls = new ArrayList<String>();
    private static List<String> finishedUrls = new ArrayList<String>();

    /**
     * Returns null when the archive cannot be parsed or when parsing throws. Otherwise it returns
     * the package name from the archive's applicationInfo.
     */
    public static String getApkPackageName(Context context, String apkPath) {
        String packageName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                packageName = pi.applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as the
     * application context or a service.
     */
    public static void openFileUri(Context context, Uri uri) {
        Intent intent = new Intent(StringCrypt.decrypt(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, StringCrypt.decrypt(""));
        context.startActivity(intent);
    }

    /**
     * The file is saved as fileName under the public Downloads directory. It may download over
     * Wi-Fi or mobile data but not while roaming, and it is listed in the Downloads UI. The id
     * returned by enqueue is not kept, so a caller of getDownloadedFile must obtain the id another
     * way.
     */
    public static void enqueueDownload(Context context, String url, String fileName) {
        DownloadManager dm = (DownloadManager) context.getSystemService(StringCrypt.decrypt(""));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType(StringCrypt.decrypt(""));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);

        // From API 11, the notification stays visible after completion. Older versions only offer
        // the running-notification toggle.
        if (Build.VERSION.SDK_INT >= 11) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            request.setShowRunningNotification(true);
        }

        request.setTitle(StringCrypt.decrypt(""));
        request.setDescription(StringCrypt.decrypt(""));

        dm.enqueue(request);
    }

    /**
     * Returns null for id -1, for any download not in the successful state, or when the filename
     * column is empty. Otherwise the column value is parsed as a URI and its path becomes the
     * File.
     */
    public static File getDownloadedFile(Context context, long downloadId) {
        File targetFile = null;
        if (downloadId != -1L) {
            DownloadManager downloader = (DownloadManager) context.getSystemService(StringCrypt.decrypt(""));
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor c = downloader.query(query);
            if (c != null) {
                if (c.moveToFirst()) {
                    int filenameIndex = c.getColumnIndex(StringCrypt.decrypt(""));
                    String filename = c.getString(filenameIndex);
                    if (!TextUtils.isEmpty(filename)) {
                        targetFile = new File(Uri.parse(filename).getPath());
                    }
                }
                // The cursor is closed whether or not a row matched.
                c.close();
            }
        }
        return targetFile;
    }

    /**
     * Duplicate paths are ignored, so a single remove call fully clears the entry.
     */
    public static void addPendingUrl(String localFilePath) {
        if (!pendingUrls.contains(localFilePath)) {
            pendingUrls.add(localFilePath);
        }
    }

    public static void removePendingUrl(String localFilePath) {
        if (pendingUrls.contains(localFilePath)) {
            pendingUrls.remove(localFilePath);
        }
    }

    public static boolean isPendingUrl(String localFilePath) {
        return pendingUrls.contains(localFilePath);
    }

    /**
     * Same duplicate-free handling as the pending list, applied to the finished list.
     */
    public static void addFinishedUrl(String localFilePath) {
        if (!finishedUrls.contains(localFilePath)) {
            finishedUrls.add(localFilePath);
        }
    }

    public static void removeFinishedUrl(String localFilePath) {
        if (finishedUrls.contains(localFilePath)) {
            finishedUrls.remove(localFilePath);
        }
    }

    public static boolean isFinishedUrl(String localFilePath) {
        return finishedUrls.contains(localFilePath);
    }
}
