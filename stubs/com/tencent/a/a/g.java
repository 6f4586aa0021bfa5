// Stand-in for the Tencent location SDK (not served): a location request (TencentLocationRequest).
package com.tencent.a.a;

public class g {
    private long interval;
    private int level;

    public static g a() {
        return new g();
    }

    /** interval in ms, 0 = one fix */
    public g a(long interval) {
        this.interval = interval;
        return this;
    }

    /** request level */
    public g a(int level) {
        this.level = level;
        return this;
    }

    public long b() {
        return interval;
    }

    public int c() {
        return level;
    }
}
