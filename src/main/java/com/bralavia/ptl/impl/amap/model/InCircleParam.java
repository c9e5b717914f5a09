/*
 * Bean that fastjson fills for IsInCircleExecute: a point, a circle centre and a radius.
 */
package com.bralavia.ptl.impl.amap.model;

public class InCircleParam {
    /**
     * The point being tested; boxed, so a missing key stays null and gives invalid params.
     */
    private Double latitude;
    private Double longitude;
    private Double centerLatitude;
    private Double centerLongitude;
    /**
     * In metres; compared with <=, so a point exactly on the edge counts as inside.
     */
    private Double radius;

    public Double getLatitude() { return latitude; }

    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public Double getLongitude() { return longitude; }

    public void setLongitude(Double longitude) { this.longitude = longitude; }

    public Double getCenterLatitude() { return centerLatitude; }

    public void setCenterLatitude(Double centerLatitude) { this.centerLatitude = centerLatitude; }

    public Double getCenterLongitude() { return centerLongitude; }

    public void setCenterLongitude(Double centerLongitude) { this.centerLongitude = centerLongitude; }

    public Double getRadius() { return radius; }

    public void setRadius(Double radius) { this.radius = radius; }
}
