// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap; the served 8.0.0 lacks the privacy API the code calls, and the map view is a device-drawn map that is not rebuilt): the map's camera, markers and my-location setting, shown by its MapView.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private LatLng target;
    private float zoom = 10f;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        refresh();
        return marker;
    }

    /**
     * Gives every added marker, off screen or without a position too, whereas the real map gives
     * only the markers in the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on the marker. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void animateCamera(CameraUpdate update) {
        // Moves the camera at once and redraws, whereas the real map animates the move.
        target = update.target;
        zoom = update.zoom;
        refresh();
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void refresh() {
        StringBuilder b = new StringBuilder();
        if (target != null) b.append("center ").append(target.latitude).append(',').append(target.longitude).append(" zoom ").append(zoom);
        for (Marker m : markers) {
            if (m.getPosition() == null) continue;
            b.append("\nmarker ").append(m.getPosition().latitude).append(',').append(m.getPosition().longitude);
            if (m.getTitle() != null) b.append(' ').append(m.getTitle());
            if (m.isInfoWindowShown() && m.getSnippet() != null) b.append(" - ").append(m.getSnippet());
        }
        view.show(b.toString());
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
