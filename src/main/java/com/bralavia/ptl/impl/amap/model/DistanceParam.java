/*
 * Bean that fastjson fills for CoordinateDistanceExecute: a start point and an end point, each as
 * latitude and longitude.
 */
package com.bralavia.ptl.impl.amap.model;

public class DistanceParam {
    /**
     * The fields are boxed Doubles, so a key missing from the JSON stays null and the executor can
     * reject the call.
     */
    private Double startLatitude;
    private Double startLongitude;
    private Double endLatitude;
    private Double endLongitude;

    public Double getStartLatitude() { return startLatitude; }

    public void setStartLatitude(Double startLatitude) { this.startLatitude = startLatitude; }

    public Double getStartLongitude() { return startLongitude; }

    public void setStartLongitude(Double startLongitude) { this.startLongitude = startLongitude; }

    public Double getEndLatitude() { return endLatitude; }

    public void setEndLatitude(Double endLatitude) { this.endLatitude = endLatitude; }

    public Double getEndLongitude() { return endLongitude; }

    public void setEndLongitude(Double endLongitude) { this.endLongitude = endLongitude; }
}
