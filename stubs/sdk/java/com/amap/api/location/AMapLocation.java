/*
 * Stand-in for the AMap location SDK 1.x (LocationManagerProxy API), which no package registry
 * serves: a fix as LocationManagerProxy's stand-in reports it. Latitude and longitude are the
 * inherited android.location.Location members; only getCity and getAMapException are added.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;
    private final AMapException exception;

    AMapLocation(String provider, String city, AMapException exception) {
        super(provider);
        this.city = city;
        this.exception = exception;
    }

    public String getCity() {
        return city;
    }

    public AMapException getAMapException() {
        return exception;
    }
}
