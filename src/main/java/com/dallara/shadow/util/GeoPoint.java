/*
 * Mutable holder for a latitude and longitude pair, stored as floats.
 */
package com.dallara.shadow.util;

/**
 * 经纬度
 */
public class GeoPoint {

    public float latitude;
    public float longitude;

    public GeoPoint(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
