// Stand-in for the Alipay SDK (com.alipay.sdk.app.H5PayCallback, not served): the callback that gets the
// result of a cashier page taken over by PayTask.payInterceptorWithUrl.
package com.alipay.sdk.app;

import com.alipay.sdk.util.a;

public interface H5PayCallback {
    void onPayResult(a result);
}
