package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stand-in for the old Baidu map SDK's map (no map tiles can be had): it keeps its centre, zoom,
 * overlays and settings, and writes them as its text. */
public class MapView extends TextView {
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    private boolean traffic;
    private boolean zoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
    }

    public void setBuiltInZoomControls(boolean zoomControls) {
        this.zoomControls = zoomControls;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /** Writes the centre, the zoom and the markers' titles. */
    void refresh() {
        GeoPoint centre = controller.getCenter();
        StringBuilder text = new StringBuilder(String.format(Locale.US, "centre %.6f,%.6f zoom %d",
                centre.getLatitudeE6() / 1e6, centre.getLongitudeE6() / 1e6, controller.getZoom()));
        for (Overlay overlay : overlays) {
            if (overlay instanceof ItemizedOverlay) {
                ItemizedOverlay<?> markers = (ItemizedOverlay<?>) overlay;
                for (int i = 0; i < markers.size(); i++) {
                    text.append("; marker ").append(markers.getItem(i).getTitle());
                }
            }
        }
        setText(text);
    }
}
