// Stand-in for AMap's search SDK (com.amap.api:search; it answers only from AMap's own servers, which can't be had): reverse geocoding from the small list of places in places.txt beside it on the class path.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        // Throws an unchecked IllegalStateException here, where AMap's constructor throws its
        // checked AMapException when privacy is not agreed.
        if (!ServiceSettings.privacyShown || !ServiceSettings.privacyAgreed) throw new IllegalStateException("AMap privacy not agreed: call updatePrivacyShow and updatePrivacyAgree first");
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper with code 1000: the nearest listed place within the query's radius, or no address. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        // The lookup in places.txt runs on the caller's thread and only the answer is posted,
        // while AMap's search runs off the caller's thread.
        RegeocodeResult result = new RegeocodeResult(nearest(query.getPoint(), query.getRadius()));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, 1000);
        });
    }

    private static RegeocodeAddress nearest(LatLonPoint point, double radius) {
        RegeocodeAddress found = null;
        double nearest = radius;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(GeocodeSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                // latitude, longitude, address, street, number
                String[] f = line.split("\t", -1);
                double d = metres(point, Double.parseDouble(f[0]), Double.parseDouble(f[1]));
                if (d <= nearest) {
                    nearest = d;
                    found = new RegeocodeAddress(f[2], new StreetNumber(f[3], f[4]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** The great-circle (haversine) distance in metres. */
    private static double metres(LatLonPoint a, double latitude, double longitude) {
        double dLat = Math.toRadians(latitude - a.getLatitude());
        double dLng = Math.toRadians(longitude - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
