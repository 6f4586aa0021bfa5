// Stand-in for RePlugin's host library (not served): RePluginConfig, under the name its callers use.
package com.qihoo360.replugin;

public class f {
    private boolean verifySign;
    private RePluginEventCallbacks eventCallbacks;
    private d hostCallbacks;

    public f a(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    public f a(RePluginEventCallbacks callbacks) {
        this.eventCallbacks = callbacks;
        return this;
    }

    public f a(d callbacks) {
        this.hostCallbacks = callbacks;
        return this;
    }
}
