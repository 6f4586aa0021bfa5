// Stand-in for the Tencent search SDK (com.tencent.lbssearch.object.param.Geo2AddressParam, not served): the
// point whose address is asked.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

    public Location location;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }
}
