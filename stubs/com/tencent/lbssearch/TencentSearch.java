// Stand-in for the Tencent search SDK (com.tencent.lbssearch.TencentSearch, not served). No search server is
// reachable: each query is answered later on the main thread through its listener, a place search with an
// empty list of places, an address look-up with an error. It never makes up places or addresses.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.ArrayList;

public class TencentSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SearchResultObject result = new SearchResultObject();
                result.data = new ArrayList<SearchResultObject.SearchResultData>();
                listener.onSuccess(200, null, result);
            }
        });
    }

    public void geo2address(Geo2AddressParam param, final HttpResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(0, null, "no address server", null);
            }
        });
    }
}
