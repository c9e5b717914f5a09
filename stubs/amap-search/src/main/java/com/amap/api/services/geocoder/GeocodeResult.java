// Stand-in for AMap's search SDK (com.amap.api:search; it answers only from AMap's own servers, which can't be had): a geocoding answer (only named by the listener; nothing geocodes forward).
package com.amap.api.services.geocoder;

/**
 * Empty here; AMap's holds the query and the addresses found.
 */
public class GeocodeResult {
}
