// Stand-in for the Tencent search SDK (com.tencent.lbssearch.object.Location, not served): a coordinate.
package com.tencent.lbssearch.object;

public class Location {

    public float lat;
    public float lng;

    public Location lat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location lng(float lng) {
        this.lng = lng;
        return this;
    }
}
