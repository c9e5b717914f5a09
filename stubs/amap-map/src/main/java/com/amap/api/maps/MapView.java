// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap; the served 8.0.0 lacks the privacy API the code calls, and the map view is a device-drawn map that is not rebuilt): a view that shows, as text, where the map is centred and the markers on it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final TextView text;
    private final AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /** What the map shows now, as text. */
    public String getShownText() {
        return text.getText().toString();
    }

    void show(String what) {
        text.setText(what);
    }

    /**
     * Empty here, as are the lifecycle calls below; AMap's MapView needs them to create, draw,
     * save and free its map.
     */
    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
