// Stand-in for RePlugin's host library (com.qihoo360.replugin:replugin-host-lib, not served): the host
// application base class. Plain: it asks its subclass for the configuration and callbacks and keeps them.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {
    private f config;
    private d callbacks;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        config = G();
        if (config == null) {
            config = new f();
        }
        callbacks = H();
        config.a(callbacks);
        RePlugin.config = config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    protected f G() {
        return new f();
    }

    protected d H() {
        return new d(this);
    }
}
