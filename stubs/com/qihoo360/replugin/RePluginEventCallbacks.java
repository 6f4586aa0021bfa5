// Stand-in for RePlugin's host library (not served): the plugin event callbacks, names as called.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {
    public enum InstallResult {
        SUCCEED, V5_FILE_BUILD_FAIL, V5_FILE_UPDATE_FAIL, READ_PKG_INFO_FAIL, VERIFY_CERT_FAIL, VERIFY_VER_FAIL, COPY_APK_FAIL
    }

    protected final Context context;

    public RePluginEventCallbacks(Context context) {
        this.context = context;
    }

    // a plugin was installed
    public void a(PluginInfo info) {
    }

    // a plugin install is starting
    public void a(String path, String pluginName, boolean isAsync) {
    }

    // a plugin install failed
    public void a(String path, InstallResult result) {
    }
}
