/*
 * Holds one fixed latitude and longitude pair.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 一个位置: 纬度和经度(度)
 */
public class LocationInfo implements Serializable {
    /**
     * Both fields are final and set only in the constructor, so an instance never changes after it
     * is built.
     */
    private final double latitude;
    private final double longitude;

    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
