/*
 * Bean that fastjson fills for MapExecute; all four fields become MapActivity extras.
 */
package com.bralavia.ptl.impl.amap.model;

public class MapParam {
    /**
     * title and destination are optional; only the coordinates are checked for null.
     */
    private String title;
    private String destination;
    /**
     * Boxed, so a missing coordinate is seen as null.
     */
    private Double latitude;
    private Double longitude;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDestination() { return destination; }

    public void setDestination(String destination) { this.destination = destination; }

    public Double getLatitude() { return latitude; }

    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public Double getLongitude() { return longitude; }

    public void setLongitude(Double longitude) { this.longitude = longitude; }
}
