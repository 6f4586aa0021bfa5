// Stand-in for the Alipay SDK (com.alipay.sdk.app.H5PayActivity, not served): the SDK's web cashier screen.
// The app only compares the current screen's name with it; the stand-in never opens a cashier.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
