// Stand-in for the Tencent search SDK (com.tencent.lbssearch.object.result.Geo2AddressResultObject, not served):
// the address found for a point.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
    }
}
