// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap; the served 8.0.0 lacks the privacy API the code calls, and the map view is a device-drawn map that is not rebuilt): the map's control settings.
package com.amap.api.maps;

/**
 * Setters only store here; AMap's also changes the controls shown on the map.
 */
public class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;
    private int logoPosition;

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }

    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }

    public int getLogoPosition() { return logoPosition; }

    public void setLogoPosition(int position) { logoPosition = position; }
}
