// Stand-in for AMap's search SDK (com.amap.api:search; it answers only from AMap's own servers, which can't be had): the street and number of an address.
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String street;
    private final String number;

    public StreetNumber(String street, String number) {
        this.street = street;
        this.number = number;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}
