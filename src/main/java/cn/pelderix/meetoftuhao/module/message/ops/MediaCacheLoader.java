package cn.pelderix.meetoftuhao.module.message.ops;

import android.os.Environment;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.FileUtils;
import frame.cache.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class MediaCacheLoader {

    public static final String cacheDir = MyApplication.externalMediaPath + StringCrypt.decrypt("");
    public static final String sdCardDir = Environment.getExternalStorageDirectory() + StringCrypt.decrypt("");

    public String getCachePath(String urlString){
        return cacheDir + HashUtil.hash(urlString);
    }

    public boolean isCached(String urlString) {
        return new File(getCachePath(urlString)).exists();
    }

    public String download(String urlString){
        File saveFile = new File(getCachePath(urlString));
        if (saveFile.exists()) {
            return saveFile.getPath();
        } else {
            File cacheFile = new File(cacheDir);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            File sdCardFile = new File(sdCardDir);
            if (!sdCardFile.exists()) {
                sdCardFile.mkdirs();
            }
            String fileName = sdCardDir + HashUtil.hash(urlString) + System.currentTimeMillis();
            InputStream in = null;
            FileOutputStream out = null;
            try {
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                if (connection.getResponseCode() == 200) {
                    in = connection.getInputStream();
                    out = new FileOutputStream(fileName);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    FileUtils.copyFile(new File(fileName), saveFile);
                    return saveFile.getPath();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out!=null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in!=null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                new File(fileName).delete();
            }
        }
        return null;
    }
}
