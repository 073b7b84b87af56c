// Stand-in for the Baidu map SDK's BaiduMap: keeps the map type, the location layer, the camera,
// the markers and the info window that the app sets.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private LatLng center;
    private float zoom;
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private InfoWindow infoWindow;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public float getMaxZoomLevel() {
        return 21f;
    }

    /**
     * Sets the center and zoom at once, with zoom capped at 21, where Baidu's map animates the
     * camera over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        center = update.target;
        zoom = Math.min(update.zoom, getMaxZoomLevel());
    }

    public LatLng getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
