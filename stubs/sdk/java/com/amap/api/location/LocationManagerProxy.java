/*
 * Stand-in for the AMap location SDK 1.x (LocationManagerProxy API), which no package registry
 * serves: Maven Central holds only com.amap.api:location 3.8.0 and newer, with another API.
 * It has only the members the app calls. It never contacts a server and never reads a real
 * position: after requestLocationData it posts one fix to the listener on the main looper,
 * error code 0, taken from the system properties
 *   stub.location.lat  (default 31.82)
 *   stub.location.lng  (default 117.23)
 *   stub.location.city (default 合肥市)
 * removeUpdates / destroy cancel a fix not yet delivered.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private static final double DEFAULT_LAT = 31.82;
    private static final double DEFAULT_LNG = 117.23;
    private static final String DEFAULT_CITY = "合肥市";

    private static LocationManagerProxy instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /**
     * Posts one fix to the listener. provider, minTime and minDistance are ignored.
     */
    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (pending.get(listener) != this) {
                        return;
                    }
                    pending.remove(listener);
                }
                listener.onLocationChanged(newFix(provider));
            }
        };
        synchronized (pending) {
            pending.put(listener, report);
        }
        handler.post(report);
    }

    /**
     * No GPS here; the value is ignored.
     */
    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable report;
        synchronized (pending) {
            report = pending.remove(listener);
        }
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    public void destroy() {
        synchronized (pending) {
            for (Runnable report : pending.values()) {
                handler.removeCallbacks(report);
            }
            pending.clear();
        }
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static AMapLocation newFix(String provider) {
        AMapLocation location = new AMapLocation(provider == null ? "lbs" : provider,
                System.getProperty("stub.location.city", DEFAULT_CITY), new AMapException(0));
        // Every request gets the same place from the system properties, and a malformed value
        // falls back to the default instead of failing; the SDK reports the device's measured
        // position.
        location.setLatitude(doubleProperty("stub.location.lat", DEFAULT_LAT));
        location.setLongitude(doubleProperty("stub.location.lng", DEFAULT_LNG));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static double doubleProperty(String key, double defaultValue) {
        String value = System.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
