package com.baidu.mapapi;

/** Stand-in for the old Baidu map SDK's controller: it keeps the map's centre and zoom. */
public class MapController {
    private final MapView map;
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 12;

    MapController(MapView map) {
        this.map = map;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
        map.refresh();
    }

    public GeoPoint getCenter() {
        return center;
    }

    public int setZoom(int zoom) {
        this.zoom = zoom;
        map.refresh();
        return zoom;
    }

    public int getZoom() {
        return zoom;
    }
}
