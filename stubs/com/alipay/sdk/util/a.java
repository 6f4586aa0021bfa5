// Stand-in for the Alipay SDK (com.alipay.sdk.util.a, the SDK's obfuscated H5 pay result model, not served):
// the URL that a cashier page returns to (empty when unpaid).
package com.alipay.sdk.util;

public class a {

    private final String returnUrl;

    public a(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /** The URL the page goes back to after paying. */
    public String a() {
        return returnUrl;
    }
}
