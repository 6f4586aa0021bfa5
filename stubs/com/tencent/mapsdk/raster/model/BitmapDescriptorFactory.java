// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster.model.BitmapDescriptorFactory, not served).
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
