// Stand-in for AMap's search SDK (com.amap.api:search; it answers only from AMap's own servers, which can't be had): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final StreetNumber streetNumber;

    public RegeocodeAddress(String formatAddress, StreetNumber streetNumber) {
        this.formatAddress = formatAddress;
        this.streetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
