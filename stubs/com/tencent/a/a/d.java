// Stand-in for the Tencent location SDK (not served): the location listener (TencentLocationListener).
package com.tencent.a.a;

public interface d {
    /** a fix, or an error (error != 0, location null) */
    void a(c location, int error, String reason);

    /** a provider's status */
    void a(String name, int status, String desc);
}
