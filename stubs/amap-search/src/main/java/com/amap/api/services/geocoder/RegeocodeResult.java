// Stand-in for AMap's search SDK (com.amap.api:search; it answers only from AMap's own servers, which can't be had): a reverse-geocoding answer; its address is null when no place was found.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress regeocodeAddress;

    public RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
