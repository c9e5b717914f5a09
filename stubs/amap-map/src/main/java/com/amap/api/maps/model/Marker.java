// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap; the served 8.0.0 lacks the privacy API the code calls, and the map view is a device-drawn map that is not rebuilt): a marker on the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final MarkerOptions options;
    private final AMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, AMap map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; map.refresh(); }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; map.refresh(); }

    public String getSnippet() { return snippet; }

    public void setSnippet(String snippet) { this.snippet = snippet; map.refresh(); }

    /**
     * The flag is never cleared here; in AMap, showing another marker's info window hides this
     * one's.
     */
    public void showInfoWindow() { infoWindowShown = true; map.refresh(); }

    public boolean isInfoWindowShown() { return infoWindowShown; }
}
