// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap; the served 8.0.0 lacks the privacy API the code calls, and the map view is a device-drawn map that is not rebuilt): the my-location dot's style.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;
    private boolean showMyLocation;
    private BitmapDescriptor icon;
    private long interval;
    private int type;
    private int strokeColor;
    private int radiusFillColor;

    /**
     * Apart from the type, the values set here are only stored, while AMap draws the location dot
     * with them.
     */
    public MyLocationStyle showMyLocation(boolean show) { showMyLocation = show; return this; }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MyLocationStyle interval(long interval) { this.interval = interval; return this; }

    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }

    public MyLocationStyle strokeColor(int color) { strokeColor = color; return this; }

    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }

    public int getMyLocationType() { return type; }
}
