/*
 * Routes incoming broadcasts by action. Most branches start or stop NewsService with a service
 * action of their own, and one branch chooses between start and stop from
 * MyApplication.shouldSync. Two further branches run an install-and-launch flow through AppUtils.
 * A downloaded APK's package is recorded as pending when its file name is on the finished list,
 * and a later package broadcast launches that package once and removes it from the pending list.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import java.io.File;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // These first three comparisons call equals on the action itself, so they require a
        // non-null action. The branches after them use TextUtils.equals, which also accepts null.
        if(intent.getAction().equals(StringCrypt.decrypt(""))){
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(StringCrypt.decrypt(""));
            context.startService(serviceIntent);
        }else if (intent.getAction().equals(StringCrypt.decrypt(""))) {
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(StringCrypt.decrypt(""));
            context.stopService(serviceIntent);
        }else if(intent.getAction().equals(StringCrypt.decrypt(""))){
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(StringCrypt.decrypt(""));
            // When shouldSync is true the service is stopped, and when false it is started, with
            // the same service action in both cases.
            if(MyApplication.shouldSync){
                context.stopService(serviceIntent);
            }else{
                context.startService(serviceIntent);
            }
        } else if (TextUtils.equals(intent.getAction(), StringCrypt.decrypt(""))) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(StringCrypt.decrypt(""));
            context.startService(serviceIntent);
        } else if (TextUtils.equals(intent.getAction(), StringCrypt.decrypt(""))) {
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(StringCrypt.decrypt(""));
            context.startService(serviceIntent);
        } else if (TextUtils.equals(intent.getAction(), StringCrypt.decrypt(""))) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(StringCrypt.decrypt(""));
            context.startService(serviceIntent);
        } else if (TextUtils.equals(intent.getAction(),
                StringCrypt.decrypt(""))) {
            // The long extra defaults to -1 when absent, and AppUtils.getDownloadedFile resolves
            // it to a file or null. Only a non-null file continues.
            File downloadFile = AppUtils.getDownloadedFile(context, intent.getLongExtra(StringCrypt.decrypt(""), -1));
            if (downloadFile != null) {
                String apkPackageName = AppUtils.getApkPackageName(context, downloadFile.getPath());
                // There are two cases. If the APK's package is already pending, the file is opened
                // and an analytics event is tracked. Otherwise, if the file name is on the
                // finished list, the file is opened, the package is moved onto the pending list
                // and the file name is removed, so the package branch below can launch it later.
                // An empty package name skips both.
                if (!TextUtils.isEmpty(apkPackageName) && AppUtils.isPendingUrl(apkPackageName)) {
                    AppUtils.openFileUri(context, Uri.fromFile(downloadFile));
                    AnalyticsEvents.trackPackageEvent(apkPackageName);
                } else if(!TextUtils.isEmpty(apkPackageName) && AppUtils.isFinishedUrl(downloadFile.getName())){
                    AppUtils.openFileUri(context, Uri.fromFile(downloadFile));
                    AppUtils.addPendingUrl(apkPackageName);
                    AppUtils.removeFinishedUrl(downloadFile.getName());
                }
            }
        } else if (TextUtils.equals(intent.getAction(),
                StringCrypt.decrypt(""))) {
            String dataString = intent.getDataString();
            if (dataString != null) {
                // Takes the second piece of the split data string as the package name. The data
                // string must contain the separator, otherwise index 1 does not exist and an
                // exception is thrown.
                String packageName = dataString.split(StringCrypt.decrypt(""))[1];
                // A package is launched only if it is pending, and it is removed right after, so a
                // repeated broadcast for the same package does nothing.
                if (AppUtils.isPendingUrl(packageName)) {
                    AppUtils.launchPackage(context, packageName);
                    AppUtils.removePendingUrl(packageName);
                }
            }
        }
    }

}
