/*
 * Downloads a plugin APK into the app's files directory on a background thread and publishes
 * progress in loadState, which CallControl reads to decide whether calls can be answered. A file
 * already present counts as installed at once. Otherwise the body is written to a .tmp file and
 * renamed into place only after it has been fully copied, so a partial download never appears
 * under the plugin name.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通话插件下载安装: loadState 0=未安装, 1=下载中, 2=已安装
 */
public class PluginInstaller {

    private static final PluginInstaller instance = new PluginInstaller();

    /**
     * Volatile because the download thread writes it and other threads read it without locking.
     */
    public volatile int loadState;

    public static PluginInstaller getInstance() {
        return instance;
    }

    public File getPluginFile(String pluginName) {
        // For example, the name call gives call.apk inside the app's files directory.
        return new File(MyApplication.getInstance2().getFilesDir(), pluginName + ".apk");
    }

    public void installIfMissing(final String pluginName, final String url) {
        final File plugin = getPluginFile(pluginName);
        if (plugin.exists()) {
            loadState = 2;
            return;
        }
        // Set before the thread starts so readers see the download as in progress immediately.
        loadState = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File temp = new File(plugin.getPath() + ".tmp");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    // Any status other than 200 skips writing and ends in the cleanup below, which
                    // returns loadState to 0.
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        try {
                            FileOutputStream out = new FileOutputStream(temp);
                            try {
                                byte[] buffer = new byte[8192];
                                int len;
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                        // If the rename fails, control falls through to the cleanup and the state
                        // becomes 0, the same as for a failed download.
                        if (temp.renameTo(plugin)) {
                            loadState = 2;
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logger.log("PluginInstaller", e.toString());
                }
                // Reached by every failure path (a non-200 status, an exception or a failed
                // rename) and removes any partial temp file.
                temp.delete();
                loadState = 0;
            }
        }).start();
    }
}
