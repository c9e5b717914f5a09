/*
 * Bean that fastjson fills for adding and removing fences; removal reads only bussId.
 */
package com.bralavia.ptl.impl.amap.model;

public class GeoFenceParam {
    /**
     * The fence's key in LocationUtil, and the id sent back with each crossing.
     */
    private String bussId;
    private Double latitude;
    private Double longitude;
    /**
     * In metres, narrowed to Float when the fence is added.
     */
    private Double radius;

    public String getBussId() { return bussId; }

    public void setBussId(String bussId) { this.bussId = bussId; }

    public Double getLatitude() { return latitude; }

    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public Double getLongitude() { return longitude; }

    public void setLongitude(Double longitude) { this.longitude = longitude; }

    public Double getRadius() { return radius; }

    public void setRadius(Double radius) { this.radius = radius; }
}
