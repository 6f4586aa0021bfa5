// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map.TencentMap, not served): keeps the
// markers added to the map, its centre and its zoom level.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, centre and zoom; addMarker and setCenter, which animateTo calls at once,
 * invalidate the view.
 */
public class TencentMap {

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center;
    private int zoom;

    TencentMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setCenter(LatLng latLng) {
        center = latLng;
        view.invalidate();
    }

    public void animateTo(LatLng latLng) {
        setCenter(latLng);
    }

    public LatLng getMapCenter() {
        return center;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getZoomLevel() {
        return zoom;
    }
}
