// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask, not served): billing that answers unpaid.
// Every payment ends as "cancelled by the user" (6001); only a test's own setAnswer(...) changes that.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.a;

public class PayTask {

    public static final String UNPAID = "resultStatus={6001};memo={};result={}";
    private static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Pays an order: hands back the result string in the SDK's form. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return answer;
    }

    /** Takes over the Alipay cashier pages of a web page; other links are left to the page. */
    public boolean payInterceptorWithUrl(String url, boolean showPayLoading, final H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        final String returnUrl = "9000".equals(resultStatus(answer)) ? Uri.parse(url).getQueryParameter("return_url") : "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new a(returnUrl == null ? "" : returnUrl));
            }
        }).start();
        return true;
    }

    /** For tests only: the result string the next payments get. */
    public static void setAnswer(String result) {
        answer = result == null ? UNPAID : result;
    }

    static String resultStatus(String result) {
        int start = result.indexOf("resultStatus={");
        if (start < 0) {
            return "";
        }
        start += "resultStatus={".length();
        int end = result.indexOf('}', start);
        return end < 0 ? "" : result.substring(start, end);
    }
}
