/*
 * Stand-in for the AMap location SDK 1.x (LocationManagerProxy API), which no package registry
 * serves: the listener LocationManagerProxy.requestLocationData reports to. As in the SDK it
 * extends android.location.LocationListener, whose methods the app's activities also implement.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
