// Stand-in for RePlugin's host library (not served): RePluginCallbacks, under the name its callers use.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class d {
    protected final Context context;

    public d(Context context) {
        this.context = context;
    }

    // asked before a plugin activity starts; true means the host handled it. No plugins here.
    public boolean a(Context context, String plugin, Intent intent, int processPriority) {
        return false;
    }
}
