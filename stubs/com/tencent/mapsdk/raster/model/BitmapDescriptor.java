// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster.model.BitmapDescriptor, not served): a marker icon.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
