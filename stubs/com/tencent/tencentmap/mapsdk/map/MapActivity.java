// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map.MapActivity, not served): the plain
// activity base class that screens showing a MapView extend.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
